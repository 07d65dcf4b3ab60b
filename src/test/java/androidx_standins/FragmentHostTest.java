package androidx_standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The androidx/material stand-ins host fragments, dialogs, back presses and results the way their callers rely on. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHostTest {

    public static class HostActivity extends AppCompatActivity {
        static final int CONTAINER = 0x7f0affff;
        ActivityResult lastResult;
        final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> lastResult = result);

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    public static class TextFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText("fragment text");
            return text;
        }
    }

    public static class TextDialog extends DialogFragment {
        boolean dismissed;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText("dialog text");
            return text;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            dismissed = true;
            super.onDismiss(dialog);
        }
    }

    public static class Sheet extends BottomSheetDialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }
    }

    @Test
    public void fragmentViewLandsInContainerAndItsScopeEndsWithTheActivity() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        TextFragment fragment = new TextFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(HostActivity.CONTAINER, fragment).commit();
        ShadowLooper.idleMainLooper();

        assertSame(activity.findViewById(HostActivity.CONTAINER), fragment.requireView().getParent());
        assertEquals(Lifecycle.State.RESUMED, fragment.getLifecycle().getCurrentState());
        Job job = (Job) LifecycleOwnerKt.getLifecycleScope(fragment).getCoroutineContext().get(Job.Key);

        controller.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, fragment.getLifecycle().getCurrentState());
        assertTrue(job.isCancelled());
        assertNull(fragment.getView());
    }

    @Test
    public void dialogFragmentShowsItsViewAndDismissRemovesIt() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        TextDialog dialog = new TextDialog();
        dialog.show(activity.getSupportFragmentManager(), "text");
        ShadowLooper.idleMainLooper();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertSame(dialog.requireView().getRootView(), shown.getWindow().getDecorView());

        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(shown.isShowing());
        assertTrue(dialog.dismissed);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("text"));

        Sheet sheet = new Sheet();
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        ShadowLooper.idleMainLooper();
        View sheetView = sheet.requireDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        assertNotNull(sheetView);
        BottomSheetBehavior.from(sheetView).setState(BottomSheetBehavior.STATE_EXPANDED);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheetView).getState());
    }

    @Test
    public void backGoesToTheLastEnabledCallbackThenFinishesAndResultsReachTheLauncher() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        int[] calls = new int[1];
        activity.getOnBackPressedDispatcher().addCallback(activity, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                calls[0]++;
                setEnabled(false);
            }
        });
        activity.onBackPressed();
        assertEquals(1, calls[0]);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        Intent request = new Intent("test.PICK");
        activity.launcher.launch(request);
        Shadows.shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
        assertEquals(Activity.RESULT_OK, activity.lastResult.getResultCode());
        assertEquals("v", activity.lastResult.getData().getStringExtra("k"));
    }
}
