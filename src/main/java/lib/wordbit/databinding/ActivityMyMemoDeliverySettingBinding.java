package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of activity_my_memo_delivery_setting: per memo type its switch, interval and list, the delivery count, the lock bubble and the loading memo. */
public final class ActivityMyMemoDeliverySettingBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. bind casts the passed view to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.view.View buttonClose;

  @NonNull
  public final android.view.View layoutSettingTitle;

  @NonNull
  public final android.view.View fieldMySubject;

  @NonNull
  public final android.view.View fieldMyWish;

  @NonNull
  public final android.view.View fieldMyTodo;

  @NonNull
  public final android.view.View fieldMyNote;

  @NonNull
  public final android.widget.TextView textMySubjectTime;

  @NonNull
  public final android.widget.TextView textMyWishTime;

  @NonNull
  public final android.widget.TextView textMyTodoTime;

  @NonNull
  public final android.widget.TextView textMyNoteTime;

  @NonNull
  public final android.widget.CheckBox checkMySubject;

  @NonNull
  public final android.widget.CheckBox checkMyWish;

  @NonNull
  public final android.widget.CheckBox checkMyTodo;

  @NonNull
  public final android.widget.CheckBox checkMyNote;

  @NonNull
  public final android.view.View btnMySubject;

  @NonNull
  public final android.view.View btnMyWish;

  @NonNull
  public final android.view.View btnMyTodo;

  @NonNull
  public final android.view.View btnMyNote;

  @NonNull
  public final android.view.View btnCountOne;

  @NonNull
  public final android.view.View btnCountTwo;

  @NonNull
  public final android.view.View btnCountThree;

  @NonNull
  public final android.view.View btnCountFour;

  @NonNull
  public final android.view.View btnCountFive;

  @NonNull
  public final android.widget.CheckBox checkboxBubble;

  @NonNull
  public final android.widget.CheckBox checkboxLoading;

  /**
   * Reachable only from bind, which passes views it has already checked for null. The constructor
   * only stores them, so the parameter order here must match the argument order in bind's call.
   */
  private ActivityMyMemoDeliverySettingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View buttonClose, @NonNull android.view.View layoutSettingTitle, @NonNull android.view.View fieldMySubject, @NonNull android.view.View fieldMyWish, @NonNull android.view.View fieldMyTodo, @NonNull android.view.View fieldMyNote, @NonNull android.widget.TextView textMySubjectTime, @NonNull android.widget.TextView textMyWishTime, @NonNull android.widget.TextView textMyTodoTime, @NonNull android.widget.TextView textMyNoteTime, @NonNull android.widget.CheckBox checkMySubject, @NonNull android.widget.CheckBox checkMyWish, @NonNull android.widget.CheckBox checkMyTodo, @NonNull android.widget.CheckBox checkMyNote, @NonNull android.view.View btnMySubject, @NonNull android.view.View btnMyWish, @NonNull android.view.View btnMyTodo, @NonNull android.view.View btnMyNote, @NonNull android.view.View btnCountOne, @NonNull android.view.View btnCountTwo, @NonNull android.view.View btnCountThree, @NonNull android.view.View btnCountFour, @NonNull android.view.View btnCountFive, @NonNull android.widget.CheckBox checkboxBubble, @NonNull android.widget.CheckBox checkboxLoading) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.layoutSettingTitle = layoutSettingTitle;
    this.fieldMySubject = fieldMySubject;
    this.fieldMyWish = fieldMyWish;
    this.fieldMyTodo = fieldMyTodo;
    this.fieldMyNote = fieldMyNote;
    this.textMySubjectTime = textMySubjectTime;
    this.textMyWishTime = textMyWishTime;
    this.textMyTodoTime = textMyTodoTime;
    this.textMyNoteTime = textMyNoteTime;
    this.checkMySubject = checkMySubject;
    this.checkMyWish = checkMyWish;
    this.checkMyTodo = checkMyTodo;
    this.checkMyNote = checkMyNote;
    this.btnMySubject = btnMySubject;
    this.btnMyWish = btnMyWish;
    this.btnMyTodo = btnMyTodo;
    this.btnMyNote = btnMyNote;
    this.btnCountOne = btnCountOne;
    this.btnCountTwo = btnCountTwo;
    this.btnCountThree = btnCountThree;
    this.btnCountFour = btnCountFour;
    this.btnCountFive = btnCountFive;
    this.checkboxBubble = checkboxBubble;
    this.checkboxLoading = checkboxLoading;
  }

  /**
   * Typed as LinearLayout so callers get the root without a cast.
   */
  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root has no layout params from a container.
   */
  @NonNull
  public static ActivityMyMemoDeliverySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated with attach set to false, so parent only supplies layout params.
   * When attachToParent is true the view is added by hand, which needs a non-null parent; bind
   * runs afterwards either way.
   */
  @NonNull
  public static ActivityMyMemoDeliverySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_memo_delivery_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyMemoDeliverySettingBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // The labeled block lets each failed lookup leave by break to the shared error path. The block
    // can finish without a break only through the return at its end.
    missingId: {
      id = R.id.button_close;
      // ViewBindings.findChildViewById searches beneath rootView, so each id must belong to a
      // descendant. It returns null rather than throwing when nothing matches.
      android.view.View buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.layout_setting_title;
      android.view.View layoutSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingTitle == null) {
        break missingId;
      }

      id = R.id.field_my_subject;
      android.view.View fieldMySubject = ViewBindings.findChildViewById(rootView, id);
      if (fieldMySubject == null) {
        break missingId;
      }

      id = R.id.field_my_wish;
      android.view.View fieldMyWish = ViewBindings.findChildViewById(rootView, id);
      if (fieldMyWish == null) {
        break missingId;
      }

      id = R.id.field_my_todo;
      android.view.View fieldMyTodo = ViewBindings.findChildViewById(rootView, id);
      if (fieldMyTodo == null) {
        break missingId;
      }

      id = R.id.field_my_note;
      android.view.View fieldMyNote = ViewBindings.findChildViewById(rootView, id);
      if (fieldMyNote == null) {
        break missingId;
      }

      id = R.id.text_my_subject_time;
      android.widget.TextView textMySubjectTime = ViewBindings.findChildViewById(rootView, id);
      if (textMySubjectTime == null) {
        break missingId;
      }

      id = R.id.text_my_wish_time;
      android.widget.TextView textMyWishTime = ViewBindings.findChildViewById(rootView, id);
      if (textMyWishTime == null) {
        break missingId;
      }

      id = R.id.text_my_todo_time;
      android.widget.TextView textMyTodoTime = ViewBindings.findChildViewById(rootView, id);
      if (textMyTodoTime == null) {
        break missingId;
      }

      id = R.id.text_my_note_time;
      android.widget.TextView textMyNoteTime = ViewBindings.findChildViewById(rootView, id);
      if (textMyNoteTime == null) {
        break missingId;
      }

      id = R.id.check_my_subject;
      android.widget.CheckBox checkMySubject = ViewBindings.findChildViewById(rootView, id);
      if (checkMySubject == null) {
        break missingId;
      }

      id = R.id.check_my_wish;
      android.widget.CheckBox checkMyWish = ViewBindings.findChildViewById(rootView, id);
      if (checkMyWish == null) {
        break missingId;
      }

      id = R.id.check_my_todo;
      android.widget.CheckBox checkMyTodo = ViewBindings.findChildViewById(rootView, id);
      if (checkMyTodo == null) {
        break missingId;
      }

      id = R.id.check_my_note;
      android.widget.CheckBox checkMyNote = ViewBindings.findChildViewById(rootView, id);
      if (checkMyNote == null) {
        break missingId;
      }

      id = R.id.btn_my_subject;
      android.view.View btnMySubject = ViewBindings.findChildViewById(rootView, id);
      if (btnMySubject == null) {
        break missingId;
      }

      id = R.id.btn_my_wish;
      android.view.View btnMyWish = ViewBindings.findChildViewById(rootView, id);
      if (btnMyWish == null) {
        break missingId;
      }

      id = R.id.btn_my_todo;
      android.view.View btnMyTodo = ViewBindings.findChildViewById(rootView, id);
      if (btnMyTodo == null) {
        break missingId;
      }

      id = R.id.btn_my_note;
      android.view.View btnMyNote = ViewBindings.findChildViewById(rootView, id);
      if (btnMyNote == null) {
        break missingId;
      }

      // Count buttons are looked up from one to five. A layout missing btn_count_three fails there
      // even if the later ones exist.
      id = R.id.btn_count_one;
      android.view.View btnCountOne = ViewBindings.findChildViewById(rootView, id);
      if (btnCountOne == null) {
        break missingId;
      }

      id = R.id.btn_count_two;
      android.view.View btnCountTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnCountTwo == null) {
        break missingId;
      }

      id = R.id.btn_count_three;
      android.view.View btnCountThree = ViewBindings.findChildViewById(rootView, id);
      if (btnCountThree == null) {
        break missingId;
      }

      id = R.id.btn_count_four;
      android.view.View btnCountFour = ViewBindings.findChildViewById(rootView, id);
      if (btnCountFour == null) {
        break missingId;
      }

      id = R.id.btn_count_five;
      android.view.View btnCountFive = ViewBindings.findChildViewById(rootView, id);
      if (btnCountFive == null) {
        break missingId;
      }

      // The two remaining checkboxes are looked up last, so a missing one is reported only if
      // every view before it was found.
      id = R.id.checkbox_bubble;
      android.widget.CheckBox checkboxBubble = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBubble == null) {
        break missingId;
      }

      id = R.id.checkbox_loading;
      android.widget.CheckBox checkboxLoading = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLoading == null) {
        break missingId;
      }

      // All lookups succeeded. The cast of rootView throws ClassCastException if the layout's root
      // is not a LinearLayout.
      return new ActivityMyMemoDeliverySettingBinding((android.widget.LinearLayout) rootView, buttonClose, layoutSettingTitle, fieldMySubject, fieldMyWish, fieldMyTodo, fieldMyNote, textMySubjectTime, textMyWishTime, textMyTodoTime, textMyNoteTime, checkMySubject, checkMyWish, checkMyTodo, checkMyNote, btnMySubject, btnMyWish, btnMyTodo, btnMyNote, btnCountOne, btnCountTwo, btnCountThree, btnCountFour, btnCountFive, checkboxBubble, checkboxLoading);
    }
    // Reached only by a break, and getResourceName turns the numeric id into its resource name for
    // the message. The local missingId does not clash with the block label of the same name, since
    // Java keeps labels apart from variables.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
