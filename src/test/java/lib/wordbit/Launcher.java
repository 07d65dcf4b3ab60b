package lib.wordbit;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program under Robolectric (the README's start command); it checks nothing, it shows.
 * -Dactivity=fully.qualified.Activity (default: the manifest's launcher activity),
 * -Dextras="key=value;key2=value2" (string extras for that activity),
 * -Dsteps="click:view_id;type:view_id=text;back;wait:2000" (applied in turn).
 * After each step it prints the visible screen (view ids, texts) and saves target/screens/NN-step.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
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
    for (String kv : extras.split(";")) {
      int eq = kv.indexOf('=');
      if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
    }
    Activity activity = launch(intent);
    printPrefs(app);
    show(activity, "start");
    for (String step : System.getProperty("steps", "").split(";")) {
      step = step.trim();
      if (step.isEmpty()) continue;
      if (step.equals("back")) {
        activity.onBackPressed();
      } else if (step.startsWith("wait:")) {
        ShadowLooper.idleMainLooper(Long.parseLong(step.substring(5)), java.util.concurrent.TimeUnit.MILLISECONDS);
      } else if (step.startsWith("click:")) {
        View v = find(activity, step.substring(6));
        if (v == null) System.out.println("no view " + step.substring(6)); else v.performClick();
      } else if (step.startsWith("type:")) {
        String rest = step.substring(5);
        int eq = rest.indexOf('=');
        View v = find(activity, rest.substring(0, eq));
        if (v instanceof TextView) ((TextView) v).setText(rest.substring(eq + 1));
        else System.out.println("no text view " + rest.substring(0, eq));
      }
      ShadowLooper.idleMainLooper();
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
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
    ShadowLooper.idleMainLooper();
    return c.get();
  }

  private View find(Activity a, String idName) {
    Dialog d = ShadowDialog.getLatestDialog();
    for (String pkg : new String[] {a.getPackageName(), "lib.page.core", "android"}) {
      int id = a.getResources().getIdentifier(idName, "id", pkg);
      if (id == 0) continue;
      if (d != null && d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
      View v = a.findViewById(id);
      if (v != null) return v;
    }
    return null;
  }

  private void printPrefs(Application app) {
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
    Dialog d = ShadowDialog.getLatestDialog();
    View top = root;
    if (d != null && d.isShowing() && d.getWindow() != null) {
      System.out.println("  dialog: " + d.getClass().getName());
      top = d.getWindow().getDecorView();
      dump(a, top, 2);
    }
    File dir = new File("target/screens");
    dir.mkdirs();
    save(root, new File(dir, String.format("%02d-%s.png", shot, step.replaceAll("[^A-Za-z0-9_]", "_"))));
    if (top != root) save(top, new File(dir, String.format("%02d-%s-dialog.png", shot, step.replaceAll("[^A-Za-z0-9_]", "_"))));
    shot++;
  }

  private void save(View v, File f) throws Exception {
    int w = Math.max(1, v.getWidth()), h = Math.max(1, v.getHeight());
    Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    v.draw(new Canvas(bm));
    try (FileOutputStream o = new FileOutputStream(f)) {
      bm.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
  }

  private void dump(Activity a, View v, int depth) {
    if (v.getVisibility() != View.VISIBLE) return;
    StringBuilder line = new StringBuilder();
    if (v.getId() != View.NO_ID) {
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
