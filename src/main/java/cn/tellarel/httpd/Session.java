package cn.tellarel.httpd;

import fi.iki.elonen.NanoHTTPD;

/** Upload temp files of one connection, in java.io.tmpdir; cleared after each request. */
class Session extends NanoHTTPD.DefaultTempFileManager {
}
