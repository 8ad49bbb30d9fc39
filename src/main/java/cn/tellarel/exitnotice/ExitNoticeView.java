/*
 * Drives the exit-confirmation overlay inside the player activity, filling up to four actor
 * buttons and four recommendation tiles. The constructor looks up every child view by resource
 * name and attaches click listeners. It then fills the slots from the page data, and falls back to
 * a locally cached recent-update JSON list for the current category when the page data yields no
 * actors and no related records. contentLoaded records whether anything was bound and is reported
 * by hasContent. show and hide toggle the root layout and exitShowing, which requestUserInfo
 * checks before sending its request; showQrCode swaps the picture area for the QR area until show
 * restores it.
 */
package cn.tellarel.exitnotice;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellarel.bean.RecentDetailBean;
import cn.tellarel.bean.RecentUpdateBean;
import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.cloudbox.StatHelper;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.Logger;
import cn.tellarel.player.PlayerActivity;
import cn.tellarel.proto.PageData;
import cn.tellarel.proto.PageSection;
import cn.tellarel.proto.Record;
import cn.tellarel.proto.SectionGroup;
import cn.tellarel.system.device.DeviceUtils;
import cn.tellarel.utils.ResourceUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public final class ExitNoticeView {
    /**
     * Records from the "person" section whose summary is "演员", in page order; only the first four
     * are bound to buttons.
     */
    private ArrayList<Record> actorItems;

    /**
     * Records from the "relates" section except those whose summary is "更多"; only the first four
     * fill picture tiles.
     */
    private ArrayList<Record> relatedItems;

    // 消息处理
    Handler handler = new ExitNoticeHandler(this);

    // 页面数据
    private PageData pageData;

    /**
     * Selects which list of the cached recent-update data loadRecentUpdates uses; unmatched values
     * give no content.
     */
    private String category;

    /**
     * True only when one of the two binding paths found data; hasContent reports it to callers.
     */
    private boolean contentLoaded;
    
    // 用户id
    String userId;

    // 演员1到4区域根布局
    private LinearLayout person1Layout;

    private LinearLayout person2Layout;

    private LinearLayout person3Layout;

    private LinearLayout person4Layout;

    // 推荐1到4区域根布局
    private LinearLayout picLayout1;

    private LinearLayout picLayout2;

    private LinearLayout picLayout3;

    private LinearLayout picLayout4;
    
    // 图片区域
    View personAndPicView;
    // 二维码区域
    View qrView;

    // 按钮区域
    private LinearLayout buttonBar;

    private LinearLayout personTitleLayout;

    // 退出按钮
    private Button exitPlayerButton;

    // 取消按钮
    private Button cancelButton;

    // 演员button集合
    private Button personButton1;

    private Button personButton2;

    private Button personButton3;

    private Button personButton4;

    // 推荐区域的文字集合
    private TextView picText1;

    private TextView picText2;

    private TextView picText3;

    private TextView picText4;

    // 提示文字集合
    private TextView personNotice;

    private TextView picNotice;

    // 推荐区域的图片集合
    private ImageView picImage1;

    private ImageView picImage2;

    private ImageView picImage3;

    private ImageView picImage4;

    // 二维码
    ImageView qrImage;

    // 退出提示根布局
    RelativeLayout exitNoticeLayout;

    /**
     * May be null, in which case both binding paths set titles and listeners but load no images.
     */
    private FinalBitmap imageLoader;

    // 退出视图是否显示
    boolean exitShowing;

    // 积分
    private Button jifenButton;
    /**
     * Divider images hidden together with the points button once a user id is stored.
     */
    private ImageView jifenLine1;
    private ImageView jifenLine2;
    
    // 微信
    ImageView wxImage;
    
    // 上下文
    Activity activity;

    /**
     * Every view lookup happens before collectItems and the binding steps because those write into
     * the looked-up views; refreshUserState runs last so it can hide the points controls
     * regardless of which data path was taken.
     */
    public ExitNoticeView(Activity activity, PageData pageData, String category, FinalBitmap imageLoader) {
        this.actorItems = new ArrayList<Record>();
        this.relatedItems = new ArrayList<Record>();
        this.activity = activity;
        this.pageData = pageData;
        this.category = category;
        this.imageLoader = imageLoader;
        // 初始化界面根布局
        exitNoticeLayout = (RelativeLayout) activity.findViewById(ResourceUtils.getId(activity,
                "relExitNotice"));
        // 初始化按钮区域根布局
        buttonBar = (LinearLayout) activity.findViewById(ResourceUtils.getId(activity, "linBtn"));
        // 初始化人物区域标题行布局
        personTitleLayout = (LinearLayout) activity.findViewById(ResourceUtils
                .getId(activity, "linPerson"));
        // 初始化演员布局
        person1Layout = (LinearLayout) activity.findViewById(ResourceUtils.getId(activity,
                "linPerson1"));
        person2Layout = (LinearLayout) activity.findViewById(ResourceUtils.getId(activity,
                "linPerson2"));
        person3Layout = (LinearLayout) activity.findViewById(ResourceUtils.getId(activity,
                "linPerson3"));
        person4Layout = (LinearLayout) activity.findViewById(ResourceUtils.getId(activity,
                "linPerson4"));
        // 初始化推荐布局
        picLayout1 = (LinearLayout) activity.findViewById(ResourceUtils.getId(activity, "linPic1"));
        picLayout2 = (LinearLayout) activity.findViewById(ResourceUtils.getId(activity, "linPic2"));
        picLayout3 = (LinearLayout) activity.findViewById(ResourceUtils.getId(activity, "linPic3"));
        picLayout4 = (LinearLayout) activity.findViewById(ResourceUtils.getId(activity, "linPic4"));
        // 初始化二维码界面根布局
        qrView = activity.findViewById(ResourceUtils.getId(activity, "relQR"));

        // 正常界面根布局
        personAndPicView = activity.findViewById(ResourceUtils.getId(activity, "relPersonAndPic"));

        // 初始化二维码
        qrImage = (ImageView) activity.findViewById(ResourceUtils.getId(activity, "ivQR"));
        // 获取积分
        jifenButton = (Button) activity.findViewById(ResourceUtils.getId(activity, "btnJifen"));
        jifenLine1 = (ImageView) activity.findViewById(ResourceUtils.getId(activity, "ivLineJifen1"));
        jifenLine2 = (ImageView) activity.findViewById(ResourceUtils.getId(activity, "ivLineJifen2"));
        // 微信
        wxImage = (ImageView) activity.findViewById(ResourceUtils.getId(activity, "ivWx"));
        // The WeChat image starts hidden; nothing in this class makes it visible again.
        wxImage.setVisibility(View.GONE);
        jifenButton.setOnClickListener(new JifenClickListener(this));
        // 初始化退出按钮
        exitPlayerButton = (Button) activity.findViewById(ResourceUtils
                .getId(activity, "tvExitPlayer"));
        exitPlayerButton.setOnClickListener(new ExitClickListener(this));
        cancelButton = (Button) activity.findViewById(ResourceUtils.getId(activity, "tvCancel"));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        // 初始化演员
        personButton1 = (Button) activity.findViewById(ResourceUtils.getId(activity, "tvPerson1"));
        personButton2 = (Button) activity.findViewById(ResourceUtils.getId(activity, "tvPerson2"));
        personButton3 = (Button) activity.findViewById(ResourceUtils.getId(activity, "tvPerson3"));
        personButton4 = (Button) activity.findViewById(ResourceUtils.getId(activity, "tvPerson4"));
        // 初始化推荐
        picText1 = (TextView) activity.findViewById(ResourceUtils.getId(activity, "tvPic1"));
        picText2 = (TextView) activity.findViewById(ResourceUtils.getId(activity, "tvPic2"));
        picText3 = (TextView) activity.findViewById(ResourceUtils.getId(activity, "tvPic3"));
        picText4 = (TextView) activity.findViewById(ResourceUtils.getId(activity, "tvPic4"));
        // 初始化提示
        personNotice = (TextView) activity.findViewById(ResourceUtils
                .getId(activity, "tvPersonNotice"));
        picNotice = (TextView) activity.findViewById(ResourceUtils.getId(activity, "tvPicNotice"));
        // 初始化封面
        picImage1 = (ImageView) activity.findViewById(ResourceUtils.getId(activity, "ivPic1"));
        picImage2 = (ImageView) activity.findViewById(ResourceUtils.getId(activity, "ivPic2"));
        picImage3 = (ImageView) activity.findViewById(ResourceUtils.getId(activity, "ivPic3"));
        picImage4 = (ImageView) activity.findViewById(ResourceUtils.getId(activity, "ivPic4"));
        // 收集数据
        collectItems();
        // The cached recent-update list is used only when the page data produced neither actors
        // nor related records, for example when pageData is null.
        if (relatedItems.size() <= 0 && actorItems.size() <= 0) {
            loadRecentUpdates();
        } else {
            contentLoaded = true;
            // 绑定数据
            if (actorItems.size() == 0) {
                // 如果无演员
                hidePersonSection();
            }
            // With no related records only the notice text is hidden here; bindItems then hides
            // each empty tile.
            if (relatedItems.size() == 0) {
                // 如果无相关电影
                picNotice.setVisibility(View.GONE);
            }
            // bindItems hides any actor row or picture tile beyond the number of records
            // available.
            bindItems();
        }
        refreshUserState();
    }

    /**
     * 根据索引获取图片
     */
    private ImageView getPicImage(int index) {
        // Maps slot index 0 to 3 to its image view and returns null for any other index, so
        // callers check for null before using it.
        ImageView iv = null;
        switch (index) {
            case 0:
                iv = picImage1;
                break;
            case 1:
                iv = picImage2;
                break;
            case 2:
                iv = picImage3;
                break;
            case 3:
                iv = picImage4;
                break;
        }
        return iv;
    }

    /**
     * 根据索引获取文字
     */
    private TextView getPicText(int index) {
        // Same index mapping as getPicImage, for the tile titles.
        TextView tv = null;
        switch (index) {
            case 0:
                tv = picText1;
                break;
            case 1:
                tv = picText2;
                break;
            case 2:
                tv = picText3;
                break;
            case 3:
                tv = picText4;
                break;
        }
        return tv;
    }

    /**
     * 根据索引获取图片跟文字合成的布局
     */
    private LinearLayout getPicLayout(int index) {
        // Same index mapping for the clickable tile layouts, which are also what gets hidden for
        // empty slots.
        LinearLayout ll = null;
        switch (index) {
            case 0:
                ll = picLayout1;
                break;
            case 1:
                ll = picLayout2;
                break;
            case 2:
                ll = picLayout3;
                break;
            case 3:
                ll = picLayout4;
                break;
        }
        return ll;
    }

    /**
     * 视图显示时请求用户信息
     */
    void requestUserInfo() {
        // Only sends the request while the overlay is showing; the stored ucode, or an empty
        // string if none is stored, goes into the query and the response is handled by
        // UserInfoCallback.
        if (exitShowing) {
            String ucode = Cocos2dxHelper.getStringForKey("user_ucode", "");
            UserInfoCallback callback = new UserInfoCallback(this);
            String url = String.format(Cloudbox.SERVER + "user/userInfo?ucode=%s", ucode);
            new FinalHttp().get(url, callback);
        }
    }

    /**
     * 隐藏退出视图并播放选中的推荐
     */
    void playRecommend(String target) {
        // The click statistic is recorded only for a non-empty target, but the overlay is hidden
        // and playback is started either way.
        if (ChannelChecker.isNotEmpty(target)) {
            StatHelper.onEvent(activity, "click_recommend");
        }
        hide();
        // nextId is assigned before playNext so that playNext reads the new target; the cast
        // requires the activity to be a PlayerActivity, otherwise it throws ClassCastException.
        PlayerActivity.nextId = target;
        ((PlayerActivity) activity).playNext();
    }

    /**
     * 向处理器发送消息
     */
    void sendRefreshMessage() {
        // Posts an empty message with what = 999 to the handler, which was built with this
        // instance.
        handler.sendEmptyMessage(999);
    }

    /**
     * 收集演员和推荐
     */
    private void collectItems() {
        // Without page data both lists stay empty, so the constructor goes on to try the cached
        // recent updates.
        if (pageData == null)
        {
            contentLoaded=false;
            return;
        }
        List<PageSection> sections = pageData.getSections();
        // Only the "person" and "relates" sections are read; all other section ids are skipped.
        // Duplicate records are kept.
        for (PageSection section : sections) {
            String sectionId = section.getId();
            // Logs each section id and, inside the person section, each record keyword for
            // debugging.
            Logger.debug("zhangsan", "     page info    id---->" + sectionId);
            if ("person".equals(sectionId)) {
                List<SectionGroup> groups = section.getGroups();
                for (SectionGroup group : groups) {
                    List<Record> records = group.getRecords();
                    for (Record record : records) {
                        Logger.debug("zhangsan", "     subtitle    ---->" + record.getKeyword());
                        // A person record counts as an actor only when its summary is exactly
                        // "演员"; other person records are ignored.
                        if ("演员".equals(record.getSummary())) {
                            actorItems.add(record);
                        }
                    }
                }
            } else if ("relates".equals(sectionId)) {
                List<SectionGroup> groups = section.getGroups();
                for (SectionGroup group : groups) {
                    List<Record> records = group.getRecords();
                    for (Record record : records) {
                        // Every related record is kept except the "更多" entry, which is not a
                        // playable item.
                        if (!"更多".equals(record.getSummary())) {
                            relatedItems.add(record);
                        }
                    }
                }
            }
        }
    }

    /**
     * 绑定数据
     */
    private void bindItems() {
        // 初始化演员
        for (int i = 0; i < 4; i++) {
            // Reading past the end of the list is used as the "no data" signal. For example, with
            // two actors, indices 2 and 3 throw IndexOutOfBoundsException, so person3Layout and
            // person4Layout are hidden. The actor and picture blocks are separate try blocks, so a
            // missing actor does not stop a picture from binding for the same index.
            try {
                final Record recordPerson = actorItems.get(i);
                TextView tvName = null;
                switch (i) {
                    case 0:
                        tvName = personButton1;
                        break;
                    case 1:
                        tvName = personButton2;
                        break;
                    case 2:
                        tvName = personButton3;
                        break;
                    case 3:
                        tvName = personButton4;
                        break;
                }
                if (tvName != null) {
                    tvName.setText(recordPerson.getKeyword());
                    // The listener holds the record it was created for, so each button acts on its
                    // own actor.
                    tvName.setOnClickListener(new PersonClickListener(this, recordPerson));
                }
            } catch (IndexOutOfBoundsException e1) {
                // 如果演员信息少于4个
                LinearLayout layout = null;
                switch (i) {
                    case 0:
                        layout = person1Layout;
                        break;
                    case 1:
                        layout = person2Layout;
                        break;
                    case 2:
                        layout = person3Layout;
                        break;
                    case 3:
                        layout = person4Layout;
                        break;
                }
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                }
            }

            try {
                final Record recordPic = relatedItems.get(i);
                TextView tvTitle = getPicText(i);
                if (tvTitle != null) {
                    // The related record's summary serves as the tile title.
                    tvTitle.setText(recordPic.getSummary());
                }
                ImageView ivPic = getPicImage(i);
                if (ivPic != null && imageLoader != null) {
                    // The image address comes from the record header's label.
                    imageLoader.display(ivPic, recordPic.getHeader().getLabel());
                }
                LinearLayout picLayout = getPicLayout(i);
                if (picLayout != null) {
                    // Clicking a tile passes its record to RelatedClickListener, which also
                    // receives this view.
                    picLayout.setOnClickListener(new RelatedClickListener(this, recordPic));
                }
            } catch (IndexOutOfBoundsException e1) {
                // Fewer than four related records: the unused tiles are removed from the layout.
                LinearLayout picLayout = getPicLayout(i);
                if (picLayout != null) {
                    picLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 查看最近更新列表并获取相应数据
     */
    private void loadRecentUpdates() {
        // A missing stored item, an empty string, a parse failure or an unknown category all end
        // with contentLoaded false and no tiles bound.
        byte[] updateData = Cocos2dxLocalStorage.getByteItem("recent_update");
        if (updateData == null)
        {
            contentLoaded=false;
            return;
        }
        // The bytes are decoded with the platform default charset.
        String updatesString = new String(updateData);
        if(!ChannelChecker.isNotEmpty(updatesString)){
            contentLoaded=false;
            return;
        }
        ArrayList<RecentDetailBean> recentItems = null;
        try
        {
            // Any exception in this block is caught below, including a JSON syntax error or a
            // missing tlist object that makes a field read throw.
            RecentUpdateBean recentUpdates = new Gson().fromJson(updatesString, RecentUpdateBean.class);
            // Only these seven category names select a list. Any other category leaves recentItems
            // null, which is treated as no content.
            if ("baiduYun".equals(category)) {
                recentItems = recentUpdates.tlist.baiduYun;
            } else if ("movie".equals(category)) {
                recentItems = recentUpdates.tlist.movie;
            } else if ("teleplay".equals(category)) {
                recentItems = recentUpdates.tlist.teleplay;
            } else if ("variety".equals(category)) {
                recentItems = recentUpdates.tlist.variety;
            } else if ("documentary".equals(category)) {
                recentItems = recentUpdates.tlist.documentary;
            } else if ("anime".equals(category)) {
                recentItems = recentUpdates.tlist.anime;
            } else if ("game".equals(category)) {
                recentItems = recentUpdates.tlist.game;
            }
        }
        catch (Exception e)
        {
            contentLoaded=false;
            return;
        }
        // An empty list for the category counts the same as no list.
        if (recentItems == null || recentItems.size() == 0) {
            contentLoaded=false;
            return;
        }
        contentLoaded=true;
        // Recent updates carry no actors, so the person title is hidden and the fourth tile is
        // forced visible before the slots are filled.
        hidePersonSection();
        // Same four-slot pattern as bindItems, using name and img from each entry. For example,
        // with three entries, index 3 throws and picLayout4 is hidden again, overriding the
        // VISIBLE that hidePersonSection just set.
        for (int i = 0; i < 4; i++)
        {
            try
            {
                RecentDetailBean dataBean = recentItems.get(i);
                TextView tvTitle = getPicText(i);
                if (tvTitle != null)
                {
                    tvTitle.setText(dataBean.name);
                }
                ImageView ivPic = getPicImage(i);
                if (ivPic != null && imageLoader != null)
                {
                    imageLoader.display(ivPic, dataBean.img);
                }
                LinearLayout picLayout = getPicLayout(i);
                if (picLayout != null)
                {
                                // The listener receives the recent-update entry rather than a
                                // Record.
                                picLayout.setOnClickListener(new RecentClickListener(this, dataBean));
                }
            }
            catch (IndexOutOfBoundsException e1)
            {
                LinearLayout picLayout = getPicLayout(i);
                if (picLayout != null)
                {
                    picLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示二维码区域并请求登录二维码
     */
    void showQrCode() {
        // The QR area and the picture area take the same place, so one is shown and the other
        // hidden; show() switches back to the pictures.
        qrView.setVisibility(View.VISIBLE);
        personAndPicView.setVisibility(View.GONE);
        String bdid = DeviceUtils.getBdid(activity);
        String ucode = Cocos2dxHelper.getStringForKey("user_ucode", "");
        QrCodeCallback callback = new QrCodeCallback(this);
        // The request carries the device bdid and the stored ucode; the response goes to
        // QrCodeCallback.
        new FinalHttp().get(String.format(Cloudbox.SERVER + "weixintv/loginqrcode?format=json&bdid=%s&ucode=%s",
                bdid, ucode), callback);
    }

    /**
     * 隐藏演员区域
     */
    private void hidePersonSection() {
        // Besides hiding the actor title and notice, this makes the fourth picture tile visible,
        // so a later binding pass must hide it again if there is no fourth item.
        personTitleLayout.setVisibility(View.GONE);
        personNotice.setVisibility(View.GONE);
        picLayout4.setVisibility(View.VISIBLE);
    }

    /**
     * 获取最新状态并更新视图
     */
    private void refreshUserState()
    {
        // A non-empty stored user id hides the points button and its dividers; nothing in this
        // class shows them again, and an empty id leaves them as they are.
        userId = Cocos2dxHelper.getStringForKey("user_id", "");
        if (ChannelChecker.isNotEmpty(userId))
        {
            jifenButton.setVisibility(View.GONE);
            jifenLine1.setVisibility(View.GONE);
            jifenLine2.setVisibility(View.GONE);
        }
    }
	
    /**
     * 是否有效数据
     */
    public final boolean hasContent(){
        // Reflects whether either binding path found data; callers can use it to decide whether to
        // show the overlay.
        return contentLoaded;
    }
    
    /**
     * 显示退出视图
     */
    public final void show(){
        // Focus goes to the exit button, and the picture area is restored in case showQrCode left
        // the QR area visible.
        exitNoticeLayout.setVisibility(View.VISIBLE);
        exitShowing=true;
        exitPlayerButton.requestFocus();
        personAndPicView.setVisibility(View.VISIBLE);
        qrView.setVisibility(View.GONE);
        // The user state is re-read on every show, so a login since construction hides the points
        // controls.
        refreshUserState();
    }
    
    /**
     * 隐藏退出视图
     */
    public final void hide(){
     // Only the root layout is hidden; the inner picture or QR state is reset by the next show().
     exitNoticeLayout.setVisibility(View.GONE);
     exitShowing=false;
    }
    
    /**
     * 是否显示退出视图
     */
    public final boolean isExitShowing(){
        // Mirrors the flag set by show() and cleared by hide(), which playRecommend also calls.
        return exitShowing;
    }
}
