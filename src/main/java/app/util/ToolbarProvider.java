/*
 * Lets a caller get a CustomToolbar from whatever implements it.
 */
package app.util;

import com.mivetia.consumerapp.ui.shared.components.CustomToolbar;

public interface ToolbarProvider {

    public CustomToolbar getToolbar();
}
