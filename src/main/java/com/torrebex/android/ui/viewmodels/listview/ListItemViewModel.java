/*
 * Flattens a catalog or program model into a title, two descriptions and a rectangular image URL
 * for list cells. It keeps the original item so that click handlers can hand it back. Only
 * PlanCatalog and Program items fill the text fields. Any other BaseModel type leaves them null
 * but is still stored.
 */
package com.torrebex.android.ui.viewmodels.listview;

import androidx.databinding.BaseObservable;

import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.CatalogItem;
import com.torrebex.android.model.ImageSizes;
import com.torrebex.android.model.PlanCatalog;
import com.torrebex.android.model.Program;

public class ListItemViewModel<T extends BaseModel> extends BaseObservable {

    private String title;
    private String listKey;
    private String shortDescription;
    private String tinyDescription;
    private String imageUrl;
    private T item;

    public ListItemViewModel(T item, String listKey) {
        if (item instanceof PlanCatalog) {
            PlanCatalog catalog = (PlanCatalog) item;
            title = catalog.getString("title");
            shortDescription = catalog.getString("description_short");
            tinyDescription = catalog.getString("description_tiny");
            // listKey is assigned only inside the two branches, so for any other item type
            // getListKey also returns null.
            this.listKey = listKey;
            imageUrl = catalog.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_RECT);
            CatalogItem.getIntensityLevel(item.getString("difficulty"));
        } else if (item instanceof Program) {
            Program program = (Program) item;
            title = program.getString("title");
            shortDescription = program.getString("description_short");
            tinyDescription = program.getString("description_tiny");
            this.listKey = listKey;
            imageUrl = program.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_RECT);
            CatalogItem.getIntensityLevel(program.getDifficulty());
        }
        // The item is stored whatever its type, so getItem works even when the text fields stay
        // null.
        this.item = item;
    }

    public String getTinyDescription() {
        return tinyDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public T getItem() {
        return item;
    }

    public String getListKey() {
        return listKey;
    }

    public String getTitle() {
        return title;
    }
}
