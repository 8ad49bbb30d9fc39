/*
 * Click handler for an actor entry on the exit notice: it stores the record's path in
 * PlayerActivity.pendingTarget, hides the notice view and finishes the activity that owns that
 * view.
 */
package cn.tellarel.exitnotice;

import android.view.View;

import cn.tellarel.player.PlayerActivity;
import cn.tellarel.proto.Record;

/**
 * Hands the actor's target to the main screen and leaves the player.
 */
final class PersonClickListener implements View.OnClickListener {
    final ExitNoticeView view;
    final Record record;

    PersonClickListener(ExitNoticeView view, Record record) {
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        PlayerActivity.pendingTarget = record.getPath();
        view.hide();
        view.activity.finish();
    }
}
