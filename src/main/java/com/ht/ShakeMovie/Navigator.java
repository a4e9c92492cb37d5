/*
 * Static navigation helpers: each builds an explicit Intent, adds the extras the target screen
 * reads, and starts it. Helpers taking an Activity use startActivityForResult, with request code 1
 * for city selection and 0 for the rest, so onActivityResult can tell city results apart; helpers
 * taking a Context use plain startActivity. Beyond opening screens, it dials or lists phone
 * numbers, starts the update download service, and launches the version check task.
 */
package com.ht.ShakeMovie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.ht.ShakeMovie.cache.BitmapCache;
import com.ht.ShakeMovie.city.FetchListener;
import com.ht.ShakeMovie.city.RetryFetchTask;
import com.ht.ShakeMovie.map.MapNearCinemasActivity;
import com.ht.ShakeMovie.map.MapRoutePlanActivity;
import com.ht.ShakeMovie.model.Info;
import com.ht.ShakeMovie.model.ShowTime;
import com.ht.ShakeMovie.model.Ticket;
import com.ht.ShakeMovie.model.UserProfile;

import java.io.File;

import will.services.VersionUpdateService;
import will.util.AppUtils;
import will.util.PhoneNumberParser;
import will.widget.ListDialog;

/**
 * 页面导航
 *
 */
public final class Navigator {

    /**
     * Returns the list dialog only when content holds several numbers; null or empty content, no
     * numbers, or a single number (dialled directly) all return null.
     */
    public static Dialog showLinksDialog(Context context, String content) {
        Dialog dialog = null;
        if (content != null && !"".equals(content)) {
            String phoneNumbers[] = PhoneNumberParser.splitPhoneNumbers(content);
            if (phoneNumbers != null && phoneNumbers.length > 0) {
                if (phoneNumbers.length == 1) {
                    // 只有一个号码则直接调用电话
                    String phoneNumber = PhoneNumberParser.cleanPhoneNumber(phoneNumbers[0], true);
                    AppUtils.dial(context, phoneNumber);
                } else {
                    // 多个号码则显示号码列表
                    dialog = ListDialog.show(context, "", phoneNumbers, (new ArrayItemClickListener(phoneNumbers, context)));
                }
            }
        }
        return dialog;
    }

    public static void openRegister(Activity activity) {
        Intent intent = new Intent(activity, UserRegisterActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    public static void openTicketOrder(Activity activity, Ticket ticket) {
        Intent intent = new Intent(activity, TradeNEOrderActivity.class);
        // The ticket is passed as an intent extra, so Ticket must be Serializable or Parcelable.
        intent.putExtra("ticket", ticket);
        activity.startActivityForResult(intent, 0);
    }

    public static void openSeatOrder(Activity activity, Ticket ticket, int date, ShowTime showtime, String seatIds, String seatNames, String orderId) {
        Intent intent = new Intent(activity, TradeNSOrderActivity.class);
        intent.putExtra("ticket", ticket);
        intent.putExtra("showtime", showtime);
        intent.putExtra("date", date);
        // seatIds and oid are added only when non-null, so the receiver sees them as absent;
        // seatNames is always added, even when null.
        if (seatIds != null) {
            intent.putExtra("seatIds", seatIds);
        }
        if (orderId != null) {
            intent.putExtra("oid", orderId);
        }
        intent.putExtra("seatNames", seatNames);
        activity.startActivityForResult(intent, 0);
    }

    public static void openPaymentWeb(Activity activity, Ticket ticket, int paymode, String urlOrScripts) {
        Intent intent = new Intent(activity, TradeWebActivity.class);
        intent.putExtra("ticket", ticket);
        intent.putExtra("paymode", paymode);
        intent.putExtra("url", urlOrScripts);
        activity.startActivityForResult(intent, 0);
    }

    public static void openCitySelection(Activity activity, String city) {
        Intent intent = new Intent(activity, CitySelectionActivity.class);
        // curCity is left out when no city is given, as CitySelectDialogListener does by passing
        // null.
        if (city != null) {
            intent.putExtra("curCity", city);
        }
        // Request code 1 separates city results from the other screens, which are started with 0.
        activity.startActivityForResult(intent, 1);
    }

    public static void openLogon(Activity activity, boolean fillUsername) {
        Intent intent = new Intent(activity, UserLogonActivity.class);
        intent.putExtra("setUsername", fillUsername);
        activity.startActivityForResult(intent, 0);
    }

    public static void openHome(Context context) {
        UserProfile userProfile = AppState.currentUser;
        // Only a cached user with a uid and the ready flag goes straight to the shake screen with
        // CacheLogon set; anyone else goes to the user home screen.
        boolean cacheLogon = userProfile != null && userProfile.uid != null;
        if (cacheLogon && userProfile.ready) {
            Intent intent = new Intent(context, ShakeMovieActivity.class);
            intent.putExtra("CacheLogon", true);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, UserHomeActivity.class);
            context.startActivity(intent);
        }
    }

    public static void openShare(Context context, int shareType) {
        Intent intent = new Intent(context, MoreShareActivity.class);
        intent.putExtra("shareType", shareType);
        context.startActivity(intent);
    }

    public static void downloadUpdate(Context context, Info versionInfo) {
        // The APK goes to the app directory when an SD card is present, otherwise to internal
        // files; for latest "25" the file name is ShakeMovie25.apk.
        String savePath = AppUtils.hasSdCard() ?
                BitmapCache.appDirectory() + File.separator + "ShakeMovie" + versionInfo.latest + ".apk"
                : context.getFilesDir() + File.separator + "ShakeMovie" + versionInfo.latest + ".apk";
        // The service receives the download URL and the target path; the file name depends only on
        // versionInfo.latest, so the same version reuses the same name.
        Intent intent = new Intent(context, VersionUpdateService.class);
        intent.putExtra("downloadUrl", versionInfo.url);
        intent.putExtra("saveFilePath", savePath);
        context.startService(intent);
    }

    public static void checkLatestVersion(Context context, FetchListener listener) {
        // Does nothing while update checks are disabled, and the listener is then never called.
        if (AppState.updateCheckEnabled) {
            // The task gets a single parameter, the app's UMENG_CHANNEL meta-data value.
            new RetryFetchTask(listener).execute(new String[]{AppUtils.getMetaData(context, "UMENG_CHANNEL")});
        }
    }

    public static void openMovieIntro(Context context, String url, String name) {
        Intent intent = new Intent(context, MovieIntroActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    public static void openTaoPiao(Context context, String cinemaId, String mid, int date, int timeIndex, int tag) {
        Intent intent = new Intent(context, TaoPiaoActivity.class);
        intent.putExtra("cid", cinemaId);
        intent.putExtra("mid", mid);
        intent.putExtra("date", date);
        intent.putExtra("timeSelectedIndex", timeIndex);
        // The tag argument travels under the discountMid key.
        intent.putExtra("discountMid", tag);
        context.startActivity(intent);
    }

    public static void openRoutePlan(Context context, String destLatitude, String destLongitude, int type, String destName) {
        Intent intent = new Intent(context, MapRoutePlanActivity.class);
        intent.putExtra("name", destName);
        intent.putExtra("route", type);
        // The start point is the stored current location. Destination coordinates are parsed from
        // strings, so a non-numeric value throws NumberFormatException and null throws
        // NullPointerException.
        intent.putExtra("SLatitude", AppState.getLocation().getLatitude());
        intent.putExtra("SLongitude", AppState.getLocation().getLongitude());
        intent.putExtra("ELatitude", Double.parseDouble(destLatitude));
        intent.putExtra("ELongitude", Double.parseDouble(destLongitude));
        context.startActivity(intent);
    }

    public static void openPayNE(Activity activity, Ticket ticket, int ticketNum, String mobile) {
        Intent intent = new Intent(activity, TradeNEPayActivity.class);
        intent.putExtra("ticket", ticket);
        intent.putExtra("ticketNum", ticketNum);
        intent.putExtra("mobile", mobile);
        activity.startActivityForResult(intent, 0);
    }

    public static void openAccount(Activity activity, boolean isMission) {
        Intent intent = new Intent(activity, UserInfoAccountActivity.class);
        intent.putExtra("isMission", isMission);
        activity.startActivityForResult(intent, 0);
    }

    public static void openAfterLogon(Activity activity, boolean finish) {
        // RESULT_OK tells the screen that started this one with startActivityForResult that logon
        // succeeded; the activity finishes only when asked to.
        activity.setResult(Activity.RESULT_OK);
        if (finish) {
            activity.finish();
        }
    }

    public static void openAfterRegister(Activity activity) {
        // Only sets the result; unlike openAfterLogon, it never finishes the activity.
        activity.setResult(Activity.RESULT_OK);
    }

    public static void openHomeTop(Context context) {
        Intent intent = new Intent(context, ShakeMovieActivity.class);
        // CLEAR_TOP finishes any activities above an existing ShakeMovieActivity in the task,
        // bringing that instance back to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openMovieIntroText(Context context, String content) {
        Intent intent = new Intent(context, MovieIntroTextActivity.class);
        intent.putExtra("desc", content);
        context.startActivity(intent);
    }

    public static void openPoster(Context context, String mid, String title) {
        Intent intent = new Intent(context, MovieIntroPosterActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("movieName", title);
        context.startActivity(intent);
    }

    public static void openNearCinemas(Context context) {
        Intent intent = new Intent(context, MapNearCinemasActivity.class);
        context.startActivity(intent);
    }

    public static void openComments(Context context, String mid) {
        Intent intent = new Intent(context, MovieIntroCommentActivity.class);
        intent.putExtra("mid", mid);
        context.startActivity(intent);
    }

    public static void openHotMovies(Context context) {
        Intent intent = new Intent(context, HotMoviesActivity.class);
        context.startActivity(intent);
    }

    public static void openMovieInfo(Context context, String id) {
        Intent intent = new Intent(context, MovieInfoAcivity.class);
        intent.putExtra("mid", id);
        context.startActivity(intent);
    }

    public static void openFeedback(Context context) {
        Intent intent = new Intent(context, MoreFeedbackActivity.class);
        context.startActivity(intent);
    }

    public static void openMission(Context context) {
        Intent intent = new Intent(context, MissionActivity.class);
        context.startActivity(intent);
    }
}
