/*
 * Non-cancelable dialog that shows a message from its arguments beside a Ticker that starts
 * running once the view exists. setCancelable(false) in the constructor means back presses and
 * outside touches do not close it, so the owner must dismiss it. Instances must come from
 * newInstance, because getText reads the "text" argument and fails if no arguments were set.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrora.bruce.widget.Ticker;

public class ProgressDialogFragment extends BaseDialogFragment {
   public ProgressDialogFragment() {
      this.setCancelable(false);
   }

   private String getText() {
      return this.getArguments().getString("text");
   }

   public static ProgressDialogFragment newInstance(String text) {
      ProgressDialogFragment fragment = new ProgressDialogFragment();
      Bundle args = new Bundle();
      args.putString("text", text);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(2131624120, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      ((Ticker)view.findViewById(2131428402)).start();
      ((TextView)view.findViewById(2131429012)).setText(this.getText());
   }
}
