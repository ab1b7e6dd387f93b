// Stand-in for the Bukkit API (no Minecraft server can be had here): book meta (writable and written books).
package standin.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.bukkit.inventory.meta.BookMeta;

public class BookMetaImpl extends Meta implements BookMeta {
    private String title, author;
    private List<String> pages = new ArrayList<>();

    @Override public boolean hasTitle() { return title != null; }
    @Override public String getTitle() { return title; }
    /**
     * Always returns true here, whereas Bukkit refuses a title over its length limit and returns
     * false.
     */
    @Override public boolean setTitle(String title) { this.title = title; return true; }
    @Override public boolean hasAuthor() { return author != null; }
    @Override public String getAuthor() { return author; }
    @Override public void setAuthor(String author) { this.author = author; }
    @Override public boolean hasPages() { return !pages.isEmpty(); }
    @Override public List<String> getPages() { return new ArrayList<>(pages); }
    @Override public void setPages(List<String> pages) { this.pages = new ArrayList<>(pages); }
    @Override public void setPages(String... pages) { setPages(List.of(pages)); }
    @Override public int getPageCount() { return pages.size(); }

    @Override public BookMetaImpl clone() {
        BookMetaImpl copy = (BookMetaImpl) super.clone();
        copy.pages = new ArrayList<>(pages);
        return copy;
    }

    @Override public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(title, ((BookMetaImpl) o).title)
            && Objects.equals(author, ((BookMetaImpl) o).author) && pages.equals(((BookMetaImpl) o).pages);
    }
    @Override public int hashCode() { return Objects.hash(super.hashCode(), title, author, pages); }

    @Override protected void extraString(StringBuilder s) {
        if (title != null) s.append("title=").append(title).append(", ");
        if (author != null) s.append("author=").append(author).append(", ");
        if (!pages.isEmpty()) s.append("pages=").append(pages).append(", ");
    }
}
