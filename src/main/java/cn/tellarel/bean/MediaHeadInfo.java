/*
 * Plain key/value holder; HeadConfig keeps a list of them in heads.
 */
package cn.tellarel.bean;

/**
 * One request header a source asks for.
 */
public class MediaHeadInfo {
	public String key;
	public String value;
}
