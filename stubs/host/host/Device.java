// Stands in for the phone the app is installed on: its package manager holds the app's release signing
// certificate (a self-signed X.509 certificate, DER bytes kept below) and, when wanted, other apps such as
// the companion app com.dailytaskapp. Robolectric's own package has no signatures; this fills them in.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

public final class Device {

    public static final String COMPANION = "com.dailytaskapp";

    static final String CERTIFICATE =
            "MIIDMDCCAhigAwIBAgIJAM0nr2pqLTn1MA0GCSqGSIb3DQEBCwUAMEUxCzAJBgNVBAYTAklOMRkwFwYDVQQKExBFbmpveSBTY3JlZW5zaG90MRswGQYDVQQDExJTY3JlZW5zaG90IENhcHR1cmUwIBcNMjYxMjEyMDY1MTU1WhgPMjA1NDA0MjkwNjUxNTVaMEUxCzAJBgNVBAYTAklOMRkwFwYDVQQKExBFbmpveSBTY3JlZW5zaG90MRswGQYDVQQDExJTY3JlZW5zaG90IENhcHR1cmUwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDXJqvuvNINqryxghsleUU/aU6arzPCOq4LKbAfS23NPkJhexvdFoDn+4W63CTg9QSS4MeYFSDprx0Sp1lflxhNhBgZErPUPl2xzYLI7gmSgs44/bWclth2AgYeEwHLNKhpGRJQyajgQb0rQ3JmdvqxHMB+XClViInnbgp7pClwQpsRClEotenH3+Y+DcSbdu+NtIOXf4z7yuy7uGzreSrYaEEJwRvz2pwoBWpBNfW1RkwsngyjwhsQNb6DcEyMsbmWCFM5CvJJPhJMyRUqfUN3g7h25eq0ec8pTmCHote9LjRb1tsOoBj71llEhtJH1+jV1B/1q+iHtXRewYycUIanAgMBAAGjITAfMB0GA1UdDgQWBBScASsxHEvHV0r9YjuW4FLZ4qrlqTANBgkqhkiG9w0BAQsFAAOCAQEArP1PWoVR6p0UFx3ULs+90BPc8Wuff3mPzMRkFBWmxYDnqp0EW59Aw7HsRTkPGh+1CsiEmMT24T6QuwIIMI3kopQzidqXWxAfpaGiwaEtTf/gTxkQ119in2YBSY0IwAdWHNMis7txOB2/g5zkXWGWMAhS9JakCuSwOPleC3Kfs5xChRzueXC3u5rLtb/zCNmc8dcjbxLGEJJIqbgWK0RsTQZeL0DhS2w5j2RqqyaT9jmPDj1eYiBynSYq4xsjSRtIuuBtXVw2uqkNGsFtpsR+zO0bDyNHq5qpLU7U4/iGGJSWsY1KmEI6i1x7nEtkwUq3GoSa5wlbdfBQhCQ2c5WJlQ==";

    /** Gives the installed app its signing certificate (in place: reinstalling would drop its activities). */
    public static void signApp() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.signatures = new Signature[]{new Signature(Base64.decode(CERTIFICATE, Base64.NO_WRAP))};
    }

    /** Installs another app, e.g. the companion app. */
    public static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
