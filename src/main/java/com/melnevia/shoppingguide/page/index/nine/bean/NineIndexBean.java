package com.melnevia.shoppingguide.page.index.nine.bean;

import java.util.List;

/**
 * The nine tab: its navigation entries (each opens the goods gathered under its tag) and its 9.9
 * categories (one goods page each).
 */
public class NineIndexBean {
    private List<Navigation> navigation;
    private List<Category> categories;

    public List<Navigation> getNavigation() {
        return navigation;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public static class Navigation {
        private String name;
        private String pic;
        private String tag;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class Category {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
