/*
 * Abstract base for ad cards in the content feed. bindContent picks an ad binder from the ad's SDK
 * id and hands this view to it, and subclasses supply the views and setters declared abstract
 * here. bindViews wires an optional dislike icon to a confirmation dialog that removes the card
 * from the feed adapter and reports the dismissal. onMessageEvent reports a download click when
 * AdManager accepts an ad click event for this card's ad. Both reports build the same parameter
 * map from the AdDetail of the current contentInfo, so they depend on bindContent having run.
 */
package com.ixriza.news.news.board.itemview.card.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.ui.dialog.CommonConfirmDialog;
import com.ixriza.news.news.ad.AdCardBinder;
import com.ixriza.news.news.ad.AdManager;
import com.ixriza.news.news.ad.admob.AdmobViewBinder;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.ad.event.AdClickEvent;
import com.ixriza.news.news.ad.facebook.FacebookAdBinder;
import com.ixriza.news.news.ad.mobvista.MobvistaAdBinder;
import com.ixriza.news.news.ad.mobvista.MobvistaAdLoader;
import com.ixriza.news.news.ad.model.AdDetail;
import com.ixriza.news.news.ad.provider.IxrizaAdBinder;
import com.ixriza.news.news.board.ContentFeedAdapter;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.tracking.SessionTracker;

import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdBaseView extends BaseContentView {

    /**
     * Optional dislike icon. Layouts without iv_dislike leave it null, and then no listener is
     * set.
     */
    private BaseDraweeView dislikeView;

    public AdBaseView(Context context) {
        // The byte value is never read, so both constructors end in the same super call with null
        // as the second argument.
        this(context, (byte) 0);
    }

    public AdBaseView(Context context, byte unused) {
        super(context, null);
    }

    @Override
    protected void bindViews() {
        dislikeView = (BaseDraweeView) findViewById(R.id.iv_dislike);
        if (dislikeView != null) {
            dislikeView.setOnClickListener(v -> {
                new CommonConfirmDialog.Builder(getContext())
                        .setContent(R.string.news_ad_unlike_tooltip)
                        .setPositiveButton(R.string.news_ok_button, v1 -> {
                            // The card is removed first, but contentInfo still holds the ad, so
                            // the tracking below can read it after removal. The cast assumes the
                            // adapter is a ContentFeedAdapter.
                            if (adapter != null) {
                                ((ContentFeedAdapter) adapter).removeContent(contentInfo);
                            }
                            AdDetail detail = AdManager.createAdView(contentInfo.getAdInfo());
                            if (detail != null) {
                                // TreeMap sorts keys in natural order, so the parameters always
                                // come out as adPlaceId, adSource, appName, groupId, photoType,
                                // sdkId, textCreative, type, url.
                                TreeMap<String, Object> params = new TreeMap<>();
                                params.put("sdkId", detail.sdkId);
                                params.put("adPlaceId", detail.placeId);
                                params.put("appName", detail.appName);
                                params.put("adSource", detail.source);
                                params.put("photoType", contentInfo.getStyle());//卡片类型
                                params.put("url", detail.imageUrls);//广告素材
                                params.put("textCreative", detail.title);//文案创意
                                params.put("groupId", contentInfo.getGroupId());
                                params.put("type", detail.mediaType);
                                // Nothing is sent when createAdView returns null, though the card
                                // has already been removed by then.
                                SessionTracker.InstanceHolder.getInstance().trackEvent("adDislikeFinished", params, false);
                            }
                        })
                        .setNegativeButton(R.string.news_cancel_button, null)
                        .dialog
                        .show();
            });
        }
    }

    @Override
    public final void bindContent(ContentInfo info) {
        // A null info returns before contentInfo is assigned, so the previous ad stays bound and
        // later reports still use it.
        if (info == null) {
            return;
        }

        AdCardBinder adBinder = null;
        contentInfo = info;
        AdInfo adInfo = info.getAdInfo();
        if (adInfo != null) {
            // An SDK id outside these four cases leaves adBinder null, so contentInfo is updated
            // but nothing on the card is refilled.
            switch (adInfo.getSdkId()) {
                case "mobvista":
                    adBinder = new MobvistaAdBinder(adInfo, MobvistaAdLoader.getInstance());
                    break;
                case "facebook":
                    adBinder = new FacebookAdBinder(adInfo);
                    break;
                case "admob":
                    adBinder = new AdmobViewBinder(adInfo);
                    break;
                case "ixrizaAd":
                    adBinder = new IxrizaAdBinder(adInfo);
                    break;
            }
        }

        if (adBinder != null) {
            adBinder.bindCard(this);
        }
    }

    /**
     * AdMobvistaView narrows this return type to the SDK's own view class.
     */
    public abstract View getMediaView();

    public abstract void setAdLabel(String label);

    public abstract void setAdDesc(String desc);

    public abstract void setAdIcon(String iconUrl);

    public abstract void setAdButton(String text);

    public void setAdButtonClickListener(OnClickListener listener) {

    }

    /**
     * Each subclass here returns its button text view, tv_download or tv_trigger.
     */
    public abstract View getDispatchView();

    /**
     * None of the subclasses here override this, so it stays null for all of them.
     */
    public ViewGroup getMediaViewContainer() {
        return null;
    }

    /**
     * In BACKGROUND mode EventBus moves delivery off the main thread when the event is posted from
     * it. The handler only builds a map and tracks; it touches no views.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(final AdClickEvent event) {
        // Each receiving card checks the event against its own local ad info, so a card reports
        // only when AdManager accepts that pairing.
        if (event == null || contentInfo == null) return;

        if (AdManager.canShowAd(event.source, event.ad, contentInfo.getAdInfo().getLocalAdInfo())) {
            AdDetail detail = AdManager.createAdView(contentInfo.getAdInfo());
            if (null != detail) {
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("sdkId", detail.sdkId);
                params.put("adPlaceId", detail.placeId);
                params.put("appName", detail.appName);
                params.put("adSource", detail.source);
                params.put("photoType", contentInfo.getStyle());//卡片类型
                params.put("url", detail.imageUrls);//广告素材
                params.put("textCreative", detail.title);//文案创意
                params.put("groupId", contentInfo.getGroupId());
                params.put("type", detail.mediaType);
                SessionTracker.InstanceHolder.getInstance().trackEvent("adDownloadClick", params, false);
            }
        }
    }
}
