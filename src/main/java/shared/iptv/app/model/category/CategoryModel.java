package shared.iptv.app.model.category;

/**
 * One VOD category of the panel: id, name and the position it is shown at.
 */
public class CategoryModel {
    /**
     * A plain holder with no checks. Id and name stay null and the order stays 0 until their
     * setters run.
     */
    private String categoryId;
    private String categoryName;
    private int viewOrder;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getViewOrder() {
        return viewOrder;
    }

    public void setViewOrder(int viewOrder) {
        this.viewOrder = viewOrder;
    }
}
