/*
 * Carries a comment's rating, content, extra and remark. Values are gathered on the nested
 * builder, and build() copies them into the private constructor, which is the only way to create
 * one. Only the rating is checked: setRating caps it at 5.
 */
package brarolin.dz.business.common.ui.widget.comment.model;

/**
 * 评价参数，通过 CommentOptionsBuilder 构建。
 */
public class CommentOptions {
    public int rating; //评分，最大为5
    public String content;
    public String extra;
    public String remark;

    private CommentOptions(CommentOptionsBuilder builder) {
        // A null builder leaves every field at its Java default, rating 0 and null strings.
        if (builder != null) {
            rating = builder.rating;
            content = builder.content;
            extra = builder.extra;
            remark = builder.remark;
        }
    }

    public static class CommentOptionsBuilder {
        private int rating;
        private String content;
        private String extra;
        private String remark;

        public CommentOptionsBuilder() {

        }

        public CommentOptionsBuilder setRating(int rating) {
            // Only the upper bound is enforced. For example, setRating(7) stores 5 and
            // setRating(3) stores 3, while 0 or negative values pass through unchanged.
            if (rating > 5) {
                this.rating = 5;
            } else {
                this.rating = rating;
            }

            return this;
        }

        public CommentOptionsBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public CommentOptionsBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public CommentOptionsBuilder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public CommentOptions build() {
            return new CommentOptions(this);
        }
    }
}
