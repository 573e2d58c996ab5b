/*
 * Wraps a text field and a clear button and reports the typed query to one SearchListener. Each
 * edit reaches afterTextChanged, which fades the clear button in or out and restarts a 200 ms
 * message on the handler. Only when that message fires does notifyQueryChanged pass getText() to
 * the listener: the trimmed, lowercased text, or null when blank. onFinishInflate must run before
 * the other methods, since it finds the child views and registers this object on the edit text.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SearchBar extends FrameLayout implements TextWatcher,TextView.OnEditorActionListener {
   private BetterEditText editText;
   private View clearButton;
   private View focusSink;
   private SearchListener listener;
   /**
    * Each delivered message becomes one onQueryChanged call. Senders remove pending what-0
    * messages first, so only the latest one survives.
    */
   private Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         SearchBar.dispatchQuery(SearchBar.this);
      }
   };

   public SearchBar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   static void dispatchQuery(SearchBar bar) {
      bar.notifyQueryChanged();
   }

   private void onClearClicked(View v) {
      this.editText.clearText();
      this.editText.requestFocus();
      this.editText.showKeyboard();
   }

   private void notifyQueryChanged() {
      if(this.listener != null) {
         this.listener.onQueryChanged(this.getText());
      }

   }

   private void notifyQueryCleared() {
      if(this.listener != null) {
         this.listener.onQueryCleared();
      }

   }

   @Override
   public void afterTextChanged(Editable s) {
      if(s.length() == 0) {
         this.clearButton.setAlpha(0.0F);
      } else {
         this.clearButton.setAlpha(1.0F);
      }

      // Debounce query notifications while typing
      this.handler.removeMessages(0);
      // Example: keys pressed at 0, 100 and 150 ms each restart the timer, so the listener hears
      // the query once, at 350 ms.
      this.handler.sendEmptyMessageDelayed(0, 200L);
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public void reset() {
      this.editText.clearText();
      // Drops any debounced notification still pending, then notifies at once. The listener gets
      // onQueryChanged with getText(), which is null once the field trims to empty, and then
      // onQueryCleared.
      this.handler.removeMessages(0);
      this.notifyQueryChanged();
      this.notifyQueryCleared();
   }

   @Override
   public void clearFocus() {
      // Focus moves to the sink view first so the edit text actually loses it before the keyboard
      // is hidden.
      this.focusSink.requestFocus();
      this.editText.hideKeyboard();
      super.clearFocus();
   }

   public void focusEditText() {
      this.editText.requestFocus();
      this.editText.setSelection(this.editText.getText().length());
      this.editText.showKeyboard();
   }

   /**
    * Keeps the user's casing, unlike getText. Both return null for blank or whitespace-only input.
    */
   public String getRawText() {
      String text = this.editText.getTrimmedString();
      return text.length() == 0?null:text;
   }

   public String getText() {
      String text = this.editText.getTrimmedString();
      return text.length() == 0?null:text.toLowerCase();
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.focusSink = this.findViewById(2131428202);
      this.editText = this.findViewById(2131428082);
      this.editText.addTextChangedListener(this);
      this.editText.setOnEditorActionListener(this);
      this.clearButton = this.findViewById(2131427630);
      this.clearButton.setAlpha(0.0F);
      this.clearButton.setOnClickListener(v -> this.onClearClicked(v));
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Submitting hides the keyboard before notifying. An empty submitted query also fires
      // onQueryCleared, and returning true marks the action as handled.
      this.clearFocus();
      if(this.listener != null) {
         this.listener.onSearchSubmitted();
         if(this.editText.isEmptyTrimmed()) {
            this.listener.onQueryCleared();
         }
      }

      return true;
   }

   public void setHint(int resId) {
      this.editText.setHint(resId);
   }

   public void setHint(CharSequence hint) {
      this.editText.setHint(hint);
   }

   public void setListener(SearchBar.SearchListener listener) {
      this.listener = listener;
   }

   public void setSearchVisible(boolean visible, boolean showKeyboard) {
      this.setVisibility(visible?0:4);
      if(visible) {
         if(showKeyboard) {
            this.editText.requestFocus();
            this.editText.showKeyboard();
         } else if(!this.editText.isEmptyTrimmed()) {
            this.editText.requestFocus();
            this.editText.setSelection(this.editText.length());
         }
      } else {
         this.clearFocus();
      }

   }

   public void setText(String text) {
      this.editText.setText(text);
   }

   public void setVisible(boolean visible) {
      this.setSearchVisible(visible, false);
   }

   public interface SearchListener {
      void onQueryChanged(String query);

      void onQueryCleared();

      void onSearchSubmitted();
   }
}
