package BelleNia;

/**
 * A result: its items and the properties (column names) of those items.
 */
public class ResultValue {
    private final ItemList<ValueItem> items;
    private final ItemList<ValueItem> itemProperties;

    public ResultValue(ItemList<ValueItem> items, ItemList<ValueItem> itemProperties) {
        this.items = items;
        this.itemProperties = itemProperties;
    }

    public ItemList<ValueItem> getItems() {
        return items;
    }

    public ItemList<ValueItem> getItemProperties() {
        return itemProperties;
    }
}
