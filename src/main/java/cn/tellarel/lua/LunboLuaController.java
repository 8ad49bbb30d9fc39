/*
 * Runs the script chosen for the player's current entry as a fetch task and sends the resulting
 * play URL to the player's callback. start() picks a timeout, then either launches the task or
 * reports a null result at once. onTaskResult() clears the running flag and passes the first
 * item's value, or an empty string, to the callback. stop() cancels any task already started.
 */
package cn.tellarel.lua;

import android.os.Handler;

import cn.tellarel.common.util.Logger;
import cn.tellarel.utils.DigestListUtil;

final class LunboLuaController {
   int timeout;
   Handler timeoutHandler;
   private LuaControlInfo luaInfo;
   private boolean started;
   final LunboPlayer host;
   private boolean running;
   private FetchTask task;

   LunboLuaController(LunboPlayer player) {
      this.host = player;
      this.running = false;
      this.started = false;
      this.timeout = 5000;
      this.timeoutHandler = new TimeoutHandler(this);
      if(DigestListUtil.isNotEmpty(player.infos)) {
         // Only the entry at player.index when the controller is built is kept; later index
         // changes do not reach it.
         this.luaInfo = player.infos.get(player.index);
      }

   }

   final void onTaskResult(ScriptResult result) {
      this.running = false;

      try {
         Logger.log("LuaControllerForLunbo", "onTaskResult() isPlayerDestroyed: " + this.host.playerDestroyed);
         if(result != null && this.host.callback != null && !this.host.playerDestroyed) {
            // An empty item list gives "" instead of failing on get(0).
            String value = result.getItems().size() > 0?result.getItems().get(0).value:"";
            this.host.callback.onPlayUrlDetermined(value);
         } else if(result == null) {
            this.host.callback.onPlayUrlDetermined("");
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.host.callback.onPlayUrlDetermined("");
      }

   }
   
   public final void stop() {
      if(this.task != null) {
         this.task.cancel();
      }
   }
   
   public final void start() {
      if(this.luaInfo != null) {
         // An explicit timeout wins, then 10000 ms for network-disk scripts, else 5000 ms; with no
         // luaInfo the constructor's 5000 stays.
         if(this.luaInfo.isTimeoutSet()) {
            this.timeout = this.luaInfo.getTimeout();
         } else if(this.luaInfo.isNetworkDiskType()) {
            // network-disk scripts get a longer default timeout
            this.timeout = 10000;
         } else {
            this.timeout = 5000;
         }
      }

      this.running = true;
      Logger.log("LuaControllerForLunbo", "luaInfo: " + this.luaInfo);
      if(this.luaInfo != null && this.luaInfo.isExecute() && this.luaInfo.isDataValid()) {
         Logger.log("LuaControllerForLunbo", (new StringBuilder(String.valueOf(this.timeout))).append(" timeout span for script: ").append(this.luaInfo.getFilename()).toString());
         String message;
         if(this.luaInfo.isUsingResult()) {
            message = "开始抓取 ";
         } else {
            message = "开始异步抓取 源";
         }

         Logger.log("LuaControllerForLunbo", message);
         this.host.showMessage(message);
         this.task = new FetchTask(this, this.luaInfo);
         this.task.start();
      } else {
         // A missing, non-executable or invalid script is reported right away as null, so the
         // callback gets "".
         this.onTaskResult(null);
      }
   }
}
