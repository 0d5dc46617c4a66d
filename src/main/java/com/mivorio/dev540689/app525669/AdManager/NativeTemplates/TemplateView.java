/*
 * A FrameLayout that inflates a native ad layout and binds a Google NativeAd into it. The layout
 * comes from the native_type XML attribute and defaults to the medium template. The
 * attribute-aware constructors inflate it through initView. onFinishInflate then stores the
 * NativeAdView and its child views found by id. setNativeAd registers those views with the
 * NativeAdView, fills their text and images, and attaches the ad last. The single-argument
 * constructor inflates no layout, so setNativeAd depends on the fields that onFinishInflate sets.
 */
package com.mivorio.dev540689.app525669.AdManager.NativeTemplates;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivorio.dev540689.app525669.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class TemplateView extends FrameLayout {

    private NativeAdView nativeAdView;
    private TextView      primaryView;
    private TextView      tertiaryView;
    private TextView      secondaryView;
    private Button        callToActionView;
    private ImageView     iconView;
    private MediaView     mediaView;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TemplateView(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }


    /**
     * True only when a store is given and no advertiser is. For example, store "X" with a null
     * advertiser picks the store, while any non-empty advertiser wins over the store.
     */
    private boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    public void setNativeAd(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        NativeAd.Image icon = nativeAd.getIcon();

        // Tells the NativeAdView which child plays each asset role, so clicks and impressions are
        // attributed to these views.
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(primaryView);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setIconView(iconView);

        // Media is set only when the ad has media content; otherwise the media view keeps whatever
        // it showed before.
        if (nativeAd.getMediaContent() != null)
            mediaView.setMediaContent(nativeAd.getMediaContent());

        // Stays empty when neither store nor advertiser is present, but the secondary view is
        // still made visible and just shows blank text.
        String secondaryText = "";

        secondaryView.setVisibility(VISIBLE);
        if (adHasOnlyStore(nativeAd)) {
            nativeAdView.setStoreView(secondaryView);
            secondaryText = store;
        } else if (!TextUtils.isEmpty(advertiser)) {
            nativeAdView.setAdvertiserView(secondaryView);
            secondaryText = advertiser;
        }

        primaryView.setText(headline);
        callToActionView.setText(cta);
        //  secondary text
        secondaryView.setText(secondaryText);

        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        } else iconView.setVisibility(GONE);

        // findViewById gives null when the inflated layout has no body id, so the body text is
        // bound only in templates that have one.
        if (tertiaryView != null) {
            tertiaryView.setText(body);
            nativeAdView.setBodyView(tertiaryView);
        }

        // Attached after every asset view has been registered and filled, so the NativeAdView
        // takes the ad with its full set of views.
        nativeAdView.setNativeAd(nativeAd);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.TemplateView, 0, 0);

        int resourceId;

        try {
            // Falls back to the medium template layout when the attribute is absent.
            resourceId = typedArray.getResourceId(R.styleable.TemplateView_native_type, R.layout.gnt_admob_medium_template_view);
        } finally {
            // Recycled in finally so the TypedArray is released even if the lookup throws.
            typedArray.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(resourceId, this);

    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        nativeAdView = findViewById(R.id.native_ad_view);
        primaryView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary);
        tertiaryView = findViewById(R.id.body);
        callToActionView = findViewById(R.id.cta);
        iconView = findViewById(R.id.icon);
        mediaView = findViewById(R.id.media_view);


        // Clipping to the outline makes the icon and media follow the shape of their backgrounds,
        // such as rounded corners.
        iconView.setClipToOutline(true);
        mediaView.setClipToOutline(true);


    }


}
