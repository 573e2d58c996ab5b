/*
 * One-button information dialog whose title, subtitle, body text and button label travel in the
 * fragment arguments. It is created and shown only through showDialog. A button click, back press,
 * cancel or dismiss all route into notifyResult, which acts once per instance. The dialog is
 * replaced with one whose back press goes to notifyResult instead of the default cancel.
 */
package app.dialog;

import app.base.HostActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

public class InfoDialogFragment extends BaseDialogFragment {
   /**
    * Set before dismiss is called inside notifyResult, so the nested notifyResult from the
    * overridden dismiss returns at once, and any later trigger is ignored.
    */
   private boolean resultDelivered;

   private String getText() {
      return this.getArguments().getString("text");
   }

   private String getTitle() {
      return this.getArguments().getString("title");
   }

   private void onButtonClicked(View view) {
      this.notifyResult();
   }

   /**
    * All four strings are stored under fixed keys that the private getters read back. Building the
    * fragment any other way leaves getArguments null.
    */
   private static InfoDialogFragment newInstance(String title, String subtitle, String text, String buttonText) {
      InfoDialogFragment fragment = new InfoDialogFragment();
      Bundle args = new Bundle();
      args.putString("title", title);
      args.putString("subtitle", subtitle);
      args.putString("text", text);
      args.putString("button_text", buttonText);
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * The first call decides whether to dismiss. Calling dismiss re-enters this method, which then
    * returns because resultDelivered is already true.
    */
   private void notifyResult() {
      if (!this.resultDelivered) {
         this.resultDelivered = true;
         boolean shouldDismiss;
         // A HostActivity decides and acts on the result; anywhere else the dialog is dismissed.
         if (this.getActivity() instanceof HostActivity) {
            shouldDismiss = ((HostActivity)this.getActivity()).shouldAnimate();
         } else {
            shouldDismiss = true;
         }

         if (shouldDismiss) {
            this.dismiss();
         }
      }
   }

   /**
    * Shown with a null tag, so the fragment cannot be found later by tag.
    */
   public static void showDialog(FragmentManager fragmentManager, String title, String subtitle, String text, String buttonText) {
      newInstance(title, subtitle, text, buttonText).show(fragmentManager, null);
   }

   static void handleBackPressed(InfoDialogFragment fragment) {
      fragment.notifyResult();
   }

   private String getButtonText() {
      return this.getArguments().getString("button_text");
   }

   private String getSubtitle() {
      return this.getArguments().getString("subtitle");
   }

   /**
    * dismissAllowingStateLoss avoids the exception thrown when dismissing after the host state is
    * saved. notifyResult then records the result if nothing did before.
    */
   @Override
   public void dismiss() {
      super.dismissAllowingStateLoss();
      this.notifyResult();
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.notifyResult();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Style 0 is STYLE_NORMAL, with the fragment's own theme resource.
      this.setStyle(0, 2132017676);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // onBackPressed is overridden without calling super, so back never cancels the dialog
      // directly and only goes through notifyResult.
      return new Dialog(this.requireContext(), this.getTheme()) {
         @Override
         public void onBackPressed() {
            InfoDialogFragment.handleBackPressed(InfoDialogFragment.this);
         }
      };
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(2131624117, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      ((TextView)view.findViewById(2131429091)).setText(this.getTitle());
      ((TextView)view.findViewById(2131429076)).setText(this.getSubtitle());
      ((TextView)view.findViewById(2131429002)).setText(this.getText());
      TextView button = view.findViewById(2131427636);
      button.setText(this.getButtonText());
      button.setOnClickListener(clicked -> this.onButtonClicked(clicked));
   }
}
