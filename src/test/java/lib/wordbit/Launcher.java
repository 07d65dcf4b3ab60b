/*
 * Runs the app under Robolectric as one JUnit test that launches an activity, applies scripted
 * steps, and after each step prints the visible views and writes PNG screenshots. App prepares the
 * network and the local servers before the application's own onCreate. start chains screens: after
 * each step, the next started intent, if there is one, is launched, and it becomes the activity
 * that later steps act on. The shot counter numbers both the printed screens and the image files.
 */
package lib.wordbit;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.belnerex.sdk.standin.CubeXServingStandIn;
import com.belnerex.sdk.standin.CubidConfigStandIn;
import com.belnerex.sdk.standin.PublicIpStandIn;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lorrera.server.LorreraSortListServer;
import lib.standin.adcms.AdCmsServer;
import lib.standin.gpt.ChatCompletionServer;
import lib.standin.store.StorePageServer;
import lib.wordbit.setting.appinfo.AppInfoSub;
import java.util.HashMap;
import java.util.UUID;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Starts the program under Robolectric (the README's start command); it checks nothing, it shows.
 * -Dactivity=fully.qualified.Activity (default: the manifest's launcher activity),
 * -Dextras="key=value;key2=value2" (string extras for that activity),
 * -Dsteps="click:view_id;type:view_id=text;back;wait:2000" (applied in turn).
 * After each step it prints the visible screen (view ids, texts) and saves target/screens/NN-step.png.
 * Before the app starts, the default network gets the INTERNET capability (as a connected device's network has),
 * the stand-in servers run on this machine and the settings point the app at them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Launcher.App.class)
public class Launcher {
  /** The manifest's application, started after the stand-in servers. */
  public static class App extends WordbitApplication {
    @Override
    public void onCreate() {
      // Both calls come before super.onCreate, so the network capability, properties and
      // preferences already exist when the application's own start-up runs.
      connectNetwork(this);
      try {
        startStandIns(this);
      } catch (Exception e) {
        // onCreate cannot throw checked exceptions, so any startup failure is rethrown unchecked
        // and stops the run.
        throw new RuntimeException(e);
      }
      super.onCreate();
    }
  }

  /** Gives the default network the INTERNET capability, as a connected device's network has. */
  public static void connectNetwork(Context context) {
    ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
    NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
    Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    // Only the network active at this moment gets the new capabilities.
    Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
  }

  /**
   * Starts each server, then records its address where the app is pointed: system properties,
   * Firebase Remote Config values, or the default shared preferences file.
   */
  static void startStandIns(Application app) throws Exception {
    // The app's ad list (key: last package segment + "v2"): an AdMob banner with the app's own unit.
    AdCmsServer cms = AdCmsServer.start().put("wordbitv2", "{\"adList\":\"main_banner\",\"keysets\":{\"main_banner\":"
        + "{\"type\":\"admob\",\"keys\":{\"admob_banner_key\":\"" + app.getString(R.string.admob_banner_key) + "\"}}}}");
    // A fresh key for each run; the same value goes to the chat server and to gpt_prompt_wordbit,
    // so the two agree.
    String apiKey = UUID.randomUUID().toString();
    System.setProperty("gpt.api.url", ChatCompletionServer.start(apiKey).baseUrl());
    Map<String, Object> config = new HashMap<>();
    // The ad settings carry the ad CMS server's target inside a JSON string.
    config.put("ad_configure", "{\"ad_cms_target\":\"" + cms.target() + "\"}");
    config.put("gpt_prompt_wordbit", "{\"api_key\":\"" + apiKey + "\"}");
    FirebaseRemoteConfig.setRunValues(config);
    System.setProperty("cubex.serving.url", new CubeXServingStandIn().start().getUrl());
    System.setProperty("cubid.config.url", new CubidConfigStandIn().start().getUrl());
    System.setProperty("cubid.config.path", "media/config");
    System.setProperty("cubex.ip.url", new PublicIpStandIn().start().getUrl());
    // One server answers both the sort-list host and the API URL.
    String lorrera = LorreraSortListServer.start().baseUrl();
    System.setProperty("lorrera.sortlist.host", lorrera);
    System.setProperty("lorrera.api.url", lorrera);
    // The file name is the package name plus _preferences, and commit writes it synchronously
    // before start-up continues.
    app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
        .putString(AppInfoSub.KEY_STORE_PAGE_URL, StorePageServer.start().detailsUrl()).commit();
  }

  /**
   * Numbers screens and image files; show increments it once per call.
   */
  private int shot = 0;

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
    String name = System.getProperty("activity", "");
    Intent intent;
    if (name.isEmpty()) {
      intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    } else {
      intent = new Intent().setClassName(app, name);
    }
    String extras = System.getProperty("extras", "");
    // Extras split on ; and then on the first =, so a=b=c gives key a and value b=c; a pair with
    // no = or starting with = is skipped.
    for (String kv : extras.split(";")) {
      int eq = kv.indexOf('=');
      if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
    }
    Activity activity = launch(intent);
    printPrefs(app);
    show(activity, "start");
    // Steps run in order. Each is followed by 500 ms of settling, a check for a newly started
    // activity, and a screen dump, even when the step name is unknown.
    for (String step : System.getProperty("steps", "").split(";")) {
      step = step.trim();
      if (step.isEmpty()) continue;
      if (step.equals("back")) {
        activity.onBackPressed();
      } else if (step.startsWith("wait:")) {
        settle(Long.parseLong(step.substring(5)));
      } else if (step.startsWith("click:")) {
        View v = find(activity, step.substring(6));
        if (v == null) System.out.println("no view " + step.substring(6)); else v.performClick();
      } else if (step.startsWith("tap:")) {
        View v = findText(activity, step.substring(4));
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) System.out.println("no clickable text " + step.substring(4)); else v.performClick();
      } else if (step.startsWith("type:")) {
        String rest = step.substring(5);
        // The text after the first = is typed, so the step must contain =.
        int eq = rest.indexOf('=');
        View v = find(activity, rest.substring(0, eq));
        if (v instanceof TextView) ((TextView) v).setText(rest.substring(eq + 1));
        else System.out.println("no text view " + rest.substring(0, eq));
      }
      settle(500);
      // Only the next started intent is taken each step. If launching it fails, the previous
      // activity stays current and the error is printed.
      Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
      if (next != null && next.getComponent() != null) {
        System.out.println("started: " + next.getComponent().getClassName());
        try {
          activity = launch(next);
        } catch (Throwable t) {
          System.out.println("could not start " + next.getComponent().getClassName() + ": " + t);
        }
      }
      show(activity, step);
    }
  }

  @SuppressWarnings("unchecked")
  private Activity launch(Intent intent) throws Exception {
    // The class is loaded from the intent's component name, so the intent must name a component;
    // the cast is unchecked.
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
    // Two seconds of settling lets the first screen's loads land before the activity is returned.
    settle(2000);
    return c.get();
  }

  /** Runs the main looper for about ms of its clock, giving background work real time to answer. */
  private void settle(long ms) throws InterruptedException {
    // Each slice sleeps 20 ms of real time for background threads, then advances the main looper
    // 100 ms. A length that is not a multiple of 100 rounds up, so 250 runs three slices, or 300
    // ms.
    for (long left = ms; left > 0; left -= 100) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
  }

  /** The dialog shown last of those still showing. */
  private Dialog topDialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    // Scans newest first, skipping dismissed or windowless dialogs, and returns null when none are
    // left.
    for (int i = shown.size() - 1; i >= 0; i--) {
      if (shown.get(i).isShowing() && shown.get(i).getWindow() != null) return shown.get(i);
    }
    return null;
  }

  private View find(Activity a, String idName) {
    Dialog d = topDialog();
    // The id name is resolved in the app's package, then lib.page.core, then android. For each id
    // found, the top dialog is searched before the activity, and the first hit wins.
    for (String pkg : new String[] {a.getPackageName(), "lib.page.core", "android"}) {
      int id = a.getResources().getIdentifier(idName, "id", pkg);
      if (id == 0) continue;
      if (d != null && d.findViewById(id) != null) return d.findViewById(id);
      View v = a.findViewById(id);
      if (v != null) return v;
    }
    return null;
  }

  /** The shown view with this text, in the dialog on top first, as a finger would find it. */
  private View findText(Activity a, String text) {
    Dialog d = topDialog();
    View found = d != null ? findText(d.getWindow().getDecorView(), text) : null;
    return found != null ? found : findText(a.getWindow().getDecorView(), text);
  }

  private View findText(View v, String text) {
    // A view that is not visible hides its whole subtree; matching is exact via contentEquals,
    // depth-first in child order.
    if (v.getVisibility() != View.VISIBLE) return null;
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
    if (!(v instanceof ViewGroup)) return null;
    for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      View found = findText(((ViewGroup) v).getChildAt(i), text);
      if (found != null) return found;
    }
    return null;
  }

  private void printPrefs(Application app) {
    // Each XML file under shared_prefs is reopened by its name without .xml and all its entries
    // printed; a missing directory prints nothing.
    File dir = new File(app.getApplicationInfo().dataDir, "shared_prefs");
    String[] files = dir.list();
    if (files == null) return;
    for (String f : files) {
      String prefs = f.replace(".xml", "");
      SharedPreferences sp = app.getSharedPreferences(prefs, 0);
      for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
        System.out.println("pref " + prefs + ": " + e.getKey() + " = " + e.getValue());
      }
    }
  }

  private void show(Activity a, String step) throws Exception {
    System.out.println("=== " + (shot) + " " + step + ": " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
    View root = a.getWindow().getDecorView();
    dump(a, root, 1);
    Dialog d = topDialog();
    View top = root;
    if (d != null) {
      System.out.println("  dialog: " + d.getClass().getName());
      top = d.getWindow().getDecorView();
      dump(a, top, 2);
    }
    // Every other shown dialog is dumped too, skipping the top one and any dismissed or windowless
    // one.
    for (Dialog behind : ShadowDialog.getShownDialogs()) {
      if (behind == d || !behind.isShowing() || behind.getWindow() == null) continue;
      System.out.println("  dialog also shown (under the top one or over a screen behind): " + behind.getClass().getName());
      dump(a, behind.getWindow().getDecorView(), 2);
    }
    File dir = new File("target/screens");
    dir.mkdirs();
    // Characters other than letters, digits and _ become _, so wait:2000 at shot 3 is saved as
    // 03-wait_2000.png. A dialog on top gets a second -dialog file.
    save(root, new File(dir, String.format("%02d-%s.png", shot, step.replaceAll("[^A-Za-z0-9_]", "_"))));
    if (top != root) save(top, new File(dir, String.format("%02d-%s-dialog.png", shot, step.replaceAll("[^A-Za-z0-9_]", "_"))));
    shot++;
  }

  private void save(View v, File f) throws Exception {
    // A view that was never laid out has width or height 0, which createBitmap rejects, so each
    // side is at least 1.
    int w = Math.max(1, v.getWidth()), h = Math.max(1, v.getHeight());
    Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    v.draw(new Canvas(bm));
    try (FileOutputStream o = new FileOutputStream(f)) {
      bm.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
  }

  private void dump(Activity a, View v, int depth) {
    // An invisible view and its whole subtree are left out. A visible view prints only if it has
    // an id name or non-empty text, while groups without labels are still descended, indented two
    // spaces per depth level.
    if (v.getVisibility() != View.VISIBLE) return;
    StringBuilder line = new StringBuilder();
    if (v.getId() != View.NO_ID) {
      // getResourceEntryName throws for ids that do not come from resources, so those views print
      // without a name.
      try {
        line.append("#").append(a.getResources().getResourceEntryName(v.getId())).append(' ');
      } catch (Exception ignored) {
      }
    }
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) line.append(v instanceof EditText ? "[edit] " : "").append('"').append(t).append('"');
    }
    if (line.length() > 0) System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + " " + line);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(a, g.getChildAt(i), depth + 1);
    }
  }
}
