/*
 * Holds the views of one native ad row for a RecyclerView, looked up once when the holder is built
 * so binding code can fill them through the public fields without searching the layout again. The
 * root is a NativeAdLayout from the Facebook Audience Network library, and it also serves as the
 * holder's item view.
 */
package torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.app_data;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;

import torranix.funnyvideoforwhatsapp.tiktokvideo.appshopinc.R;

public class AdHolder extends RecyclerView.ViewHolder {

    public NativeAdLayout nativeAdLayout;

    public MediaView mvAdMedia;
    public TextView tvAdTitle;
    public TextView tvAdBody;
    public TextView tvAdSocialContext;
    public TextView tvAdSponsoredLabel;
    public Button btnAdCallToAction;
    public MediaView ivAdIcon;

    public LinearLayout adChoicesContainer;
    public LinearLayout banner_layout_ads;
    public LinearLayout layout_native_adapter_ads;

    /**
     * Each lookup searches only inside the given layout. A field stays null when that layout has
     * no view with the matching id, so which fields are usable depends on the layout that was
     * inflated.
     */
    public AdHolder(NativeAdLayout nativeAdLayout){
        super(nativeAdLayout);

        this.nativeAdLayout = nativeAdLayout;
        mvAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
        tvAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
        tvAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
        tvAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
        tvAdSponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        btnAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
        ivAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);

        adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
        banner_layout_ads = nativeAdLayout.findViewById(R.id.banner_layout_ads);
        layout_native_adapter_ads = nativeAdLayout.findViewById(R.id.layout_native_adapter_ads);
    }
}
