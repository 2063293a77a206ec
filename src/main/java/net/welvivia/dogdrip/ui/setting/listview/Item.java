/*
 * Maps a settings menu entry to its button id and its light and dark drawables through its display
 * text. Item keeps the text, and each getter looks up the MAINMENU constant whose text equals it,
 * so the getters ignore the ints passed to the constructor and read from the enum instead.
 */
package net.welvivia.dogdrip.ui.setting.listview;

import net.welvivia.dogdrip.R;

public class Item {
 
    @Deprecated
    private int id;
    @Deprecated
    public int ItemDrawableRes;
    public String ItemString;
    public boolean isMainMenu;
 
    public Item(int ivRes, int drawableRes, String str) {
        id = ivRes;
        ItemDrawableRes = drawableRes;
        ItemString = str;
    }

    public void setisMainMenu(boolean set) { isMainMenu = set; };

    /**
     * Returns the view id of the matching MAINMENU constant; ItemString must equal one of the enum
     * texts exactly or there is no constant to read from.
     */
    public int getId() {
        return MAINMENU.findByName(ItemString).getId();
    }
 
    public int getDrawableResId() {
        return MAINMENU.findByName(ItemString).getDrawable();
    }

    /**
     * Same lookup as getDrawableResId, but returns the dark theme selector.
     */
    public int getDarkmodeDrawableResId() {
        return MAINMENU.findByName(ItemString).getDakrmodeDrawable();
    }

    /**
     * Each constant holds a view id, a light selector, a dark selector and the display text, in
     * that constructor order; the text is what findByName matches.
     */
    public enum MAINMENU {
        BACK(R.id.btBack, R.drawable.menu_back_selector ,R.drawable.menu_dark_back_selector, "뒤로가기"),
        PREV(R.id.btPrev,R.drawable.menu_prev_selector,R.drawable.menu_dark_prev_selector,"이전글"),
        NEXT(R.id.btNext,R.drawable.menu_next_selector, R.drawable.menu_dark_next_selector,"다음글"),
        JUMP(R.id.btJump, R.drawable.menu_jump_selector, R.drawable.menu_dark_jump_selector, "댓글로 점프"),
        ANONYMOUS(R.id.btAnonymous, R.drawable.menu_anonymous_selector, R.drawable.menu_dark_anonymous_selector, "익명게시판"),
        SHARE(R.id.btShare, R.drawable.menu_share_selector, R.drawable.menu_dark_share_selector, "공유하기 및 북마크추가"),
        MORE(R.id.btMore, R.drawable.menu_setting_selector, R.drawable.menu_dark_setting_selector, "설정"),
        SEARCH(R.id.btSearch, R.drawable.menu_search_selector, R.drawable.menu_dark_search_selector, "검색"),
        DOWNLOAD(R.id.btDownload, R.drawable.menu_download_selector, R.drawable.menu_dark_download_selector, "다운로드"),
        HISTORY(R.id.btHistory, R.drawable.menu_history_selector, R.drawable.menu_dark_history_selector, "히스토리 보기"),
        BOOKMARK(R.id.btBookmark, R.drawable.menu_bookmark_selector,  R.drawable.menu_dark_bookmark_selector,"즐겨찾기 보기"),
        RANDOM(R.id.btRandom, R.drawable.menu_random_selector, R.drawable.menu_dark_random_selector,"랜덤글 보기"),
        MYREPLY(R.id.btMyReply, R.drawable.menu_my_reply_selector, R.drawable.menu_dark_my_reply_selector, "내 댓글 보기");


        private final Integer id;
        private final Integer drawable;
        private final String text;
        private final Integer darkDrawable;

        MAINMENU(Integer id, Integer drawableRes, Integer darkDrawableRes,String text) {
            this.id = id;
            this.drawable = drawableRes;
            this.text = text;
            this.darkDrawable = darkDrawableRes;
        }

        public Integer getId() {
            return this.id;
        }

        public Integer getDrawable() {
            return this.drawable;
        }

        public Integer getDakrmodeDrawable() { return this.darkDrawable; }

        public String getText() {
            return this.text;
        }

        /**
         * Scans every constant in declaration order and returns the first whose text equals name
         * exactly, case included. Returns null when none matches, and also when name is null,
         * since equals(null) is false.
         */
        public static MAINMENU findByName(String name) {
            for (MAINMENU value : values()) {
                if (value.getText().equals(name)) {
                    return value;
                }
            }
            return null;
        }
    }
}
