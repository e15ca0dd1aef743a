/*
 * Armor renderer that draws the worn bag item, with each renderer instance building its own
 * OmegaBagModel.
 */
package com.renvivan.client.renderer;

import com.renvivan.client.model.OmegaBagModel;
import com.renvivan.item.OmegaBagItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class OmegaBagRenderer extends GeoArmorRenderer<OmegaBagItem> {
    public OmegaBagRenderer() {
        super(new OmegaBagModel());
    }
}
