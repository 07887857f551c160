/*
 * Compares the installed app's version name with the latest one published online and, when they
 * differ, shows a non-cancelable update dialog. checkVersion does nothing once the shared EEPApp
 * versionChecked flag is set; otherwise it reads the installed version, sets the flag and starts
 * the task. doInBackground fetches the latest version from a per-package update URL if EEPApp has
 * one, or else from the public store page. onPostExecute then decides on the UI thread. The
 * context must be an Activity, because onPostExecute casts it to check whether it is finishing.
 */
package jaltero.lms.eep.utils.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaltero.finarmoni.R;

import jaltero.lms.eep.EEPApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import timber.log.Timber;

public class UpdateChecker extends AsyncTask<String, String, JSONObject> {

    /**
     * currentVersion is set in checkVersion before execute; latestVersion is written on the worker
     * thread, read in onPostExecute, and stays null if nothing was found.
     */
    private String currentVersion, latestVersion;

    private Context context;

    public UpdateChecker (Context context){
        this.context = context;
    }

    /**
     * Builds a dialog from layout_popup_update that only the close button dismisses; the update
     * button opens the per-package update URL when one exists, or otherwise the store listing
     * through a market: URI.
     */
    private void showUpdateDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_popup_update);
        Button btnUpdate = (Button) dialog.findViewById(R.id.btn_update);
        Button btnClose = (Button) dialog.findViewById(R.id.btn_close);
        TextView tvBadge = (TextView) dialog.findViewById(R.id.tv_badge);
        TextView tvVersionMessage = (TextView) dialog.findViewById(R.id.tv_version_message);
        TextView tvCurrentVersion = (TextView) dialog.findViewById(R.id.tv_current_version);

        tvCurrentVersion.setText(latestVersion);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String packageName = EEPApp.getInstance().getPackageName();
                if(EEPApp.getInstance().getUpdateUrls().get(packageName) != null)
                {
                    String updateUrl = EEPApp.getInstance().getUpdateUrls().get(packageName);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                }
                else
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * AsyncTask.execute must be called on the UI thread and only once per instance; setting the
     * flag before execute keeps later calls from starting another check.
     */
    public void checkVersion()
    {
            if(!EEPApp.getInstance().versionChecked)
            {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(
                            context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                currentVersion = info.versionName;
                EEPApp.getInstance().versionChecked = true;
                this.execute();
            }
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // Uses the same lookup as the update button: a package with an update URL reads its
        // version from that URL plus "/version.txt".
        String packageName = EEPApp.getInstance().getPackageName();
        if(EEPApp.getInstance().getUpdateUrls().get(packageName) != null)
        {
            try {
                EEPApp.getInstance().versionChecked = true;
                String versionUrl = EEPApp.getInstance().getUpdateUrls().get(packageName);
                versionUrl = versionUrl + "/version.txt";
                URL url = new URL(versionUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // An empty file leaves latestVersion null, so no dialog appears; any failure is
                // only logged.
                BufferedReader reader = new BufferedReader( new InputStreamReader( conn.getInputStream()));
                String line;
                // The last line of the file holds the latest version
                while ((line = reader.readLine()) != null)
                    latestVersion = line;
                reader.close();
            } catch (Exception e) {
                Log.d("check version error", e.toString());
            }
        }else{
            try {
                // Reads the latest version from the Play Store page
                Document doc = Jsoup
                        .connect("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();

                // Takes the text of the eighth .htlgb element nested in a .hAyfc element (index 7)
                // as the published version.
                Elements versionElements = doc.select(".hAyfc .htlgb");
                latestVersion = versionElements.get(7).ownText();
                Timber.d("--- latestVersion:" + latestVersion + " currentVersion: " + currentVersion);
            }
            catch (HttpStatusException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // The returned object is always empty; the result travels through latestVersion instead.
        return new JSONObject();
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {

        // Any difference in text, ignoring case, shows the dialog, so installed "2.1.0" against
        // published "2.0.9" still prompts. The finishing check keeps the dialog off an Activity
        // that is closing.
        if (latestVersion != null) {
            if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                if(!((Activity) context).isFinishing())
                    showUpdateDialog();
            }
        }
        super.onPostExecute(jsonObject);
    }

}
