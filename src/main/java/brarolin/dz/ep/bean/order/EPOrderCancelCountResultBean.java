package brarolin.dz.ep.bean.order;

/** How often the user cancelled today, and the dialog to show. */
public class EPOrderCancelCountResultBean {
    private boolean cancellable;
    private DialogBean dialog;

    public boolean isCancellable() {
        return cancellable;
    }

    public DialogBean getDialog() {
        return dialog;
    }

    public static class DialogBean {
        private String title;
        private String text;
        private String prompt;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getPrompt() {
            return prompt;
        }
    }
}
