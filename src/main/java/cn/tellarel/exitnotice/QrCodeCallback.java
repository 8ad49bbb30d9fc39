/*
 * Handles the QR-code request's reply for an ExitNoticeView by loading the image url from the JSON
 * body into qrImage, then showing wxImage and sending the view's refresh message.
 */
package cn.tellarel.exitnotice;

import android.view.View;

import cn.tellarel.utils.JsonUtil;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Reply {"code":"success","qrcode":"<image url>"}: shows the QR and starts polling for the login.
 */
final class QrCodeCallback extends AjaxCallBack<Object> {
    final ExitNoticeView view;

    QrCodeCallback(ExitNoticeView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Object body) {
        try {
            String qrcode = JsonUtil.getString(new JSONObject((String) body), "qrcode", "");
            new FinalBitmap(view.activity).display(view.qrImage, qrcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when parsing or loading failed, so polling starts whether or not the QR
        // image appeared.
        view.wxImage.setVisibility(View.VISIBLE);
        view.sendRefreshMessage();
    }
}
