package BelleNia;

import java.util.ArrayList;

/**
 * An ordered list of items.
 */
public class ItemList<T> extends ArrayList<T> {
}
