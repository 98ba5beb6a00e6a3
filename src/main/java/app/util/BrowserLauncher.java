package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.ui.briroro.BriroRoActivity;

/**
 * Opens pages, mail and the dialler outside the app, and the leak report inside it. The addresses
 * are string resources.
 */
public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    /** The website's start page. */
    public static void openWebsite(Context context) {
        openLink(context, context.getString(R.string.link_website));
    }

    /** Answers for users who cannot sign in or unlock their account. */
    public static void openFaq(Context context) {
        openLink(context, context.getString(R.string.link_faq));
    }

    public static void openSupport(Context context) {
        openLink(context, context.getString(R.string.link_support));
    }

    public static void openHelp(Context context) {
        openLink(context, context.getString(R.string.link_help));
    }

    public static void openContactUs(Context context) {
        openLink(context, context.getString(R.string.link_contact_us));
    }

    public static void openAddAccount(Context context) {
        openLink(context, context.getString(R.string.link_add_account));
    }

    /**
     * The segmentation banner's page, or the general offers page when the account has no segment.
     */
    public static void openSegmentationPage(Context context, boolean segmentationPresent) {
        openLink(context, context.getString(segmentationPresent ? R.string.link_segmentation : R.string.link_offers));
    }

    public static void openAppStore(Context context) {
        openLink(context, context.getString(R.string.link_app_store, context.getPackageName()));
    }

    public static void openBriroRo(Activity activity) {
        activity.startActivity(new Intent(activity, BriroRoActivity.class));
    }

    public static void openLink(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    public static void dialNumber(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
