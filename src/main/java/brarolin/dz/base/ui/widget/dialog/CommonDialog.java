/*
 * Shows a themed dialog inflated from one layout in one of three modes: message text with an
 * optional sub-message, a RecyclerView list, or an editable input field. MessageDialogBuilder
 * stores titles, icons, button texts and listeners; create() builds a CommonDialog, has
 * setupContent inflate the layout, bind its views and show or hide each part, then applies the
 * cancel and dismiss settings. The dialog keeps the title, message and input views so callers can
 * read them after creation, while button taps go through private handlers that choose which stored
 * listener to call. Builder is the same builder in the default message mode.
 */
package brarolin.dz.base.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.base.R;
import brarolin.dz.base.util.DisplayUtil;

public class CommonDialog extends Dialog {

    /**
     * These three views are set by bindViews during create(); with a custom view they stay null,
     * so the getters return null and getEditTextInfo throws NullPointerException.
     */
    TextView titleView;
    TextView messageView;
    EditText editText;

    public TextView getTitle() {
        return titleView;
    }

    public TextView getMessage() {
        return messageView;
    }

    /**
     * The input view is bound in every non-custom mode even when hidden, so outside mode 3 this
     * still returns the hidden field's text.
     */
    public String getEditTextInfo() {
        return editText.getText().toString();
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Adds nothing to MessageDialogBuilder; it always starts in the standard message mode.
     */
    public static class Builder extends MessageDialogBuilder {
        public Builder(Context builderContext) {
            super(builderContext);
        }
    }

    public static class MessageDialogBuilder{
        private final Context context;
        private CommonDialog dialog;
        private CharSequence title;
        private CharSequence message;
        private CharSequence subMessage;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private CharSequence neutralText;
        /**
         * Only ids above 0 show the prompt icon; it also pushes the title or message down by 60dp.
         */
        private int iconResId;
        /**
         * When above 0, an image title is shown instead of the text title.
         */
        private int titleIconResId;
        /**
         * Zero or negative selects the popup_dialog1 style in create().
         */
        private int themeResId;
        // 1: standard message, 2: list, 3: editable input
        private int type = 1;
        /**
         * When true, create() also lets a touch outside the window cancel the dialog.
         */
        private boolean cancelable = true;
        private View customView;
        private View contentView;

        /**
         * Constructor requiring a context.
         *
         * @param builderContext used to create the builder.
         * @param type dialog style.
         */
        public MessageDialogBuilder(Context builderContext, int type) {
            // Any type other than 2 or 3 is drawn as the standard message mode by setupContent.
            context = builderContext;
            this.type = type;
        }

        public MessageDialogBuilder(Context builderContext) {
            this(builderContext,1);
        }

        public Context getContext() {
            return context;
        }

        /** Returns the dialog style: listview、edittext or normal
         * @return the dialog style.
         */
        public int getType() {
            return type;
        }

        public MessageDialogBuilder setCustomView(View customView){
            // A non-null custom view replaces everything in the dialog body, so title, message,
            // icons and buttons set on this builder are then ignored; only the theme and the
            // cancel and dismiss settings still apply.
            this.customView = customView;
            return this;
        }

        /** The prompt icon shown above the message. */
        public MessageDialogBuilder setIcon(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        /**
         * Set the dialog title from a String.
         *
         * @param title used to set title.
         * @return itself.
         */
        public MessageDialogBuilder setTitle(CharSequence title) {
            // Shown only when no title icon id above 0 is set; null or empty text keeps the title
            // hidden.
            this.title = title;
            return this;
        }

        /**
         * Set the message to display.
         *
         * @param message used to set the message.
         * @return itself.
         */
        public MessageDialogBuilder setMessage(CharSequence message) {
            // In mode 3 this becomes the input field's initial text, in mode 1 it is shown only
            // when non-empty, and mode 2 ignores it.
            this.message = message;
            return this;
        }

        /**
         * Set the sub message to display.
         *
         * @param message used to set the sub message.
         * @return itself.
         */
        public MessageDialogBuilder setSubMessage(CharSequence message) {
            this.subMessage = message;
            return this;
        }

        /**
         * Set the positive button with the positive text displayed using
         * positive text and listener.
         *
         * @param positiveText displays on the positive button.
         * @param positiveListener listener.
         * @return itself.
         */
        public MessageDialogBuilder setPositiveButton(
                CharSequence positiveText, View.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            // Stored apart from the DialogInterface form; if both are set, onPositiveClick calls
            // only this one, passing the clicked button.
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * Set the positive button with the positive text displayed using
         * positive text and listener.
         *
         * @param positiveText displays on the positive button.
         * @param positiveListener listener.
         * @return itself.
         */
        public MessageDialogBuilder setPositiveButton(
                CharSequence positiveText,
                OnClickListener positiveListener) {
            this.positiveText = positiveText;
            // Used only when no View listener is set; it receives the dialog and 0 as the which
            // argument.
            this.positiveDialogListener = positiveListener;
            return this;
        }

        /**
         * Set the negative button with the negative text displayed using
         * negative text and listener.
         *
         * @param negativeText displays on the negative button.
         * @param negativeListener listener.
         * @return itself.
         */
        public MessageDialogBuilder setNegativeButton(CharSequence negativeText,
                                                      View.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            // As with the positive button, this View listener takes priority over a
            // DialogInterface one set through the other overload.
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Set the negative button with the negative text displayed using
         * negative text and listener.
         *
         * @param negativeText displays on the negative button.
         * @param negativeListener listener.
         * @return itself.
         */
        public MessageDialogBuilder setNegativeButton(CharSequence negativeText,
                                                      OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeDialogListener = negativeListener;
            return this;
        }

        /**
         * Set the neutral button with the neutral text displayed using
         * neutral text and listener.
         *
         * @param neutralText displays on the neutral button.
         * @param neutralListener listener
         * @return itself.
         */
        public MessageDialogBuilder setNeutralButton(CharSequence neutralText,
                                                     OnClickListener neutralListener) {
            this.neutralText = neutralText;
            // A non-empty neutral text hides both the negative and positive buttons, and this
            // listener gets the dialog with which set to 0.
            this.neutralDialogListener = neutralListener;
            return this;
        }

        public MessageDialogBuilder setSingleButton(CharSequence text, OnClickListener listener) {
            // Alias for the neutral button, so it becomes the only button when its text is
            // non-empty.
            return setNeutralButton(text, listener);
        }

        public MessageDialogBuilder setContent(CharSequence message) {
            return setMessage(message);
        }

        public MessageDialogBuilder setSubContent(CharSequence message) {
            return setSubMessage(message);
        }

        public MessageDialogBuilder setLeftButton(CharSequence text, OnClickListener listener) {
            // Left maps to the negative button and right to the positive one.
            return setNegativeButton(text, listener);
        }

        public MessageDialogBuilder setRightButton(CharSequence text, OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        /**
         * Specifies whether or not the dialog is cancelable. The default is {@code true}.
         *
         * @param cancelable used to specify.
         * @return itself.
         */
        public MessageDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Sets the callback for when this dialog is cancelled (back key or a touch outside).
         */
        public MessageDialogBuilder setOnCancelListener(OnCancelListener onCancelListener) {
            // Handed to the dialog in create(), so changes made afterwards do not reach dialogs
            // already built.
            this.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * Sets the callback for when this dialog is dismissed.
         */
        public MessageDialogBuilder setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Creates and return an {@link CommonDialog}.
         *
         * @return {@link CommonDialog}
         */
        public CommonDialog create() {
            // For example, themeResId 0 gives popup_dialog1, while an id above 0 is used as is.
            int theme = themeResId > 0 ? themeResId : R.style.popup_dialog1;
            final CommonDialog dialog = new CommonDialog(context, theme);
            // Passing null makes setupContent inflate a fresh layout and set it as the dialog's
            // content.
            setupContent(dialog,null);
            dialog.setCancelable(cancelable);
            // Only ever switched on; with cancelable false the outside-touch setting is left
            // untouched.
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(onCancelListener);
            dialog.setOnDismissListener(onDismissListener);
            // Each create() builds a new dialog and replaces the one kept here.
            this.dialog = dialog;
            return dialog;
        }

        /**
         * Each button has a View and a DialogInterface listener slot, filled by the overloaded
         * setters; the click handlers decide which runs.
         */
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private View.OnClickListener neutralListener;
        private DialogInterface.OnClickListener positiveDialogListener;
        private DialogInterface.OnClickListener negativeDialogListener;
        private DialogInterface.OnClickListener neutralDialogListener;

        private OnCancelListener onCancelListener;
        private OnDismissListener onDismissListener;
        private RecyclerView.Adapter adapter;

        /**
         * Looks up every child by id in the inflated layout, storing the title, message and input
         * views on the dialog and the rest in the holder; the layout must contain each id with the
         * cast type, or a ClassCastException or a later NullPointerException follows.
         */
        private void bindViews(CommonDialog dialog,ViewHolder holder,View contentView){
            holder.promptIcon = (ImageView) contentView.findViewById(R.id.iv_prompt);
            dialog.titleView = (TextView) contentView.findViewById(R.id.tv_title);
            holder.titleContainer =(FrameLayout)contentView.findViewById(R.id.fl_title);
            holder.titleIcon = (ImageView) contentView.findViewById(R.id.iv_title_icon);
            dialog.messageView = (TextView) contentView.findViewById(R.id.tv_message);
            holder.subMessageView = (TextView) contentView.findViewById(R.id.tv_sub_message);
            holder.editableContainer = (RelativeLayout) contentView.findViewById(R.id.rl_editable);
            dialog.editText = (EditText) contentView.findViewById(R.id.et_input);
            holder.messageContainer = (FrameLayout) contentView.findViewById(R.id.fl_message);
            holder.messageLayout = (LinearLayout) contentView.findViewById(R.id.ll_message);
            holder.listView = (RecyclerView) contentView.findViewById(R.id.listView);
            holder.negativeButton = (Button) contentView.findViewById(R.id.negativeButton);
            holder.divider = contentView.findViewById(R.id.divider);
            holder.positiveButton = (Button) contentView.findViewById(R.id.positiveButton);
            holder.neutralButton = (Button) contentView.findViewById(R.id.neutralButton);
        }

        /**
         * Fills the dialog body: a null contentView means a new layout is inflated and set on the
         * dialog, while a given one is reused without setting it again. Mode, title, buttons and
         * icon are then applied in that order, each part first hidden and shown only when its data
         * is present.
         */
        private void setupContent(final CommonDialog dialog, View contentView) {
            final boolean isNewCreate = null == contentView;
            if (isNewCreate) contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cx, null);

            // A custom view replaces everything in rl_container and returns early, so title,
            // message, buttons and listeners are not bound. A view can have only one parent, so
            // the custom view is detached from any earlier container before it is added.
            if(null != customView){
                RelativeLayout container = (RelativeLayout) contentView.findViewById(R.id.rl_container);
                container.removeAllViews();
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                container.addView(customView);
                dialog.setContentView(contentView);
                return;
            }

            if (isNewCreate) {
                this.contentView = contentView;
                dialog.setContentView(contentView);
            }

            final ViewHolder holder = new ViewHolder();
            bindViews(dialog,holder,contentView);
            // Both title forms are hidden first so at most one shows, and an image title wins over
            // text: with a title icon id above 0 and a non-empty title, only the icon appears.
            holder.titleIcon.setVisibility(View.GONE);
            dialog.titleView.setVisibility(View.GONE);

            if (titleIconResId > 0) {
                holder.titleIcon.setImageResource(titleIconResId);
                holder.titleIcon.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(title)) {
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.titleView.setText(title);
            }

            // Mode 3 fills the input with message, focuses it and calls toggleKeyboard; the
            // context is cast to Activity here, so a builder made from another kind of Context
            // fails with ClassCastException.
            if (type == 3) {
                dialog.editText.setText(message);
                holder.editableContainer.setVisibility(View.VISIBLE);
                // Taps around the input go to onEditableClick.
                holder.editableContainer.setOnClickListener(v->onEditableClick(dialog,v));
                holder.messageLayout.setVisibility(View.GONE);
                holder.listView.setVisibility(View.GONE);
                dialog.editText.requestFocus();
                DisplayUtil.toggleKeyboard((Activity) context);
            } else if (type == 2) {
                holder.editableContainer.setVisibility(View.GONE);
                holder.messageLayout.setVisibility(View.GONE);
                // The list lays out vertically and shows the builder's adapter field.
                holder.listView.setVisibility(View.VISIBLE);
                holder.listView.setLayoutManager(new LinearLayoutManager(getContext()));
                holder.listView.setAdapter(adapter);
            } else {
                holder.editableContainer.setVisibility(View.GONE);
                holder.messageLayout.setVisibility(View.VISIBLE);
                holder.listView.setVisibility(View.GONE);

                // With neither title form present, the message area gets a 12dp top margin; a
                // prompt icon further down replaces it with 60dp.
                if(titleIconResId<=0&&TextUtils.isEmpty(title)){
                    final RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams)holder.messageContainer.getLayoutParams();
                    contentLp.setMargins(0, DisplayUtil.dpToPx(context,12f), 0, 0);
                    holder.messageContainer.setLayoutParams(contentLp);
                }

                // Message and sub-message are only made visible, never hidden, so empty text
                // leaves them as the layout declares.
                if (!TextUtils.isEmpty(message)) {
                    dialog.messageView.setText(message);
                    dialog.messageView.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(subMessage)) {
                    holder.subMessageView.setText(subMessage);
                    holder.subMessageView.setVisibility(View.VISIBLE);
                }
            }

            // All buttons and the divider start hidden so only configured ones appear.
            holder.neutralButton.setVisibility(View.GONE);
            holder.positiveButton.setVisibility(View.GONE);
            holder.negativeButton.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);

            // Neutral text wins: when it is non-empty, negative and positive texts are ignored.
            // The handlers below never dismiss the dialog, so a listener must do so if the tap
            // should close it.
            if(!TextUtils.isEmpty(neutralText)){
                holder.neutralButton.setVisibility(View.VISIBLE);
                holder.neutralButton.setText(neutralText);
                holder.neutralButton.setOnClickListener(v->onNeutralClick(dialog,v));
            }else{
                if (!TextUtils.isEmpty(negativeText)) {
                    holder.negativeButton.setVisibility(View.VISIBLE);
                    holder.negativeButton.setOnClickListener(onNegativeClickListener -> onNegativeClick(dialog,onNegativeClickListener));
                    holder.negativeButton.setText(negativeText);
                }
                if (!TextUtils.isEmpty(positiveText)) {
                    // The divider is shown only together with the positive button, so a lone
                    // negative button has none.
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.positiveButton.setVisibility(View.VISIBLE);
                    holder.positiveButton.setOnClickListener(onPositiveClickListener -> onPositiveClick(dialog,onPositiveClickListener));
                    holder.positiveButton.setText(positiveText);
                }
            }

            holder.promptIcon.setVisibility(View.GONE);
            if (this.iconResId > 0) {
                holder.promptIcon.setImageResource(this.iconResId);
                holder.promptIcon.setVisibility(View.VISIBLE);
                // The 60dp top margin goes on the title container when the text title is
                // non-empty, otherwise on the message container, even when only an image title is
                // set.
                final int margintop=DisplayUtil.dpToPx(context,60f);
                if(!TextUtils.isEmpty(title)){
                    final RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams)holder.titleContainer.getLayoutParams();
                    titleLp.setMargins(0, margintop, 0, 0);
                    holder.titleContainer.setLayoutParams(titleLp);
                }else {
                    final RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams)holder.messageContainer.getLayoutParams();
                    contentLp.setMargins(0, margintop, 0, 0);
                    holder.messageContainer.setLayoutParams(contentLp);
                }
            }
        }

        /**
         * Only focuses the field and calls toggleKeyboard when DisplayUtil reports the keyboard
         * inactive; otherwise the tap does nothing.
         */
        private void onEditableClick(CommonDialog dialog,View v){
            boolean isKeyboardActive = DisplayUtil.isKeyboardActive((Activity) context);
            if (!isKeyboardActive) {
                dialog.editText.requestFocus();
                DisplayUtil.toggleKeyboard((Activity) context);
            }
        }

        /**
         * In mode 3 toggleKeyboard is called first when the keyboard is reported active. Unlike
         * the other buttons, both listeners run when both are set: the View one with the button,
         * then the DialogInterface one with the dialog and 0.
         */
        private void onNeutralClick(CommonDialog dialog,View v){
            if (type == 3) {
                boolean isKeyboardActive = DisplayUtil.isKeyboardActive((Activity) context);
                if (isKeyboardActive) {
                    DisplayUtil.toggleKeyboard((Activity) context);
                }
            }

            if (null != neutralListener) {
                neutralListener.onClick(v);
            }

            if(null != neutralDialogListener){
                neutralDialogListener.onClick(dialog,0);
            }
        }

        /**
         * The View listener takes priority and returns early, so the DialogInterface listener runs
         * only when no View listener is set.
         */
        private void onNegativeClick(CommonDialog dialog,View v){
            if(null != negativeListener){
                negativeListener.onClick(v);
                return;
            }

            if (null != negativeDialogListener) {
                negativeDialogListener.onClick(dialog,0);
            }
        }

        /**
         * Same priority as onNegativeClick: the View listener alone if present, else the
         * DialogInterface listener with which 0.
         */
        private void onPositiveClick(CommonDialog dialog, View v){
            if(null != positiveListener){
                positiveListener.onClick(v);
                return;
            }

            if (null != positiveDialogListener) {
                positiveDialogListener.onClick(dialog,0);
            }
        }

        /**
         * A new holder is made for each setupContent call; the click lambdas capture the dialog,
         * not the holder.
         */
        private static final class ViewHolder {
            ImageView promptIcon;
            FrameLayout titleContainer;
            ImageView titleIcon;
            TextView subMessageView;
            RecyclerView listView;
            Button positiveButton;
            Button negativeButton;
            View divider;
            Button neutralButton;
            FrameLayout messageContainer;
            RelativeLayout editableContainer;
            LinearLayout messageLayout;
        }

        /**
         * create dialog fast.
         */
        public CommonDialog show() {
            // Each call builds and inflates a new dialog through create(), so calling it twice
            // shows two dialogs.
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
