/*
 * Maps each ad format, keyed by its enum ordinal, to the factory that builds its view. The static
 * initializer registers four factories once, then records every registered key in supportedTypes,
 * so both structures always hold the same keys.
 */
package com.elderix.sdk.ui.ad;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.elderix.sdk.ad.format.HtmlAdFactory;
import com.elderix.sdk.ad.format.ImageCycleAdFactory;
import com.elderix.sdk.ad.format.SingleImageAdFactory;
import com.elderix.sdk.ad.format.VpaidAdFactory;
import com.elderix.sdk.model.format.AdFormat;

public final class ViewFactoryRegistry {
    private static SparseArray<ViewFactory> factories;
    private static SparseBooleanArray supportedTypes;

    static {
        ViewFactoryRegistry.factories = new SparseArray<ViewFactory>();
        ViewFactoryRegistry.supportedTypes = new SparseBooleanArray();

        ViewFactoryRegistry.factories.put(AdFormat.NATIVE_IMAGE.ordinal(), new SingleImageAdFactory());
        ViewFactoryRegistry.factories.put(AdFormat.NATIVE_VIDEO_VPAID.ordinal(), new VpaidAdFactory());
        ViewFactoryRegistry.factories.put(AdFormat.NATIVE_VIDEO.ordinal(), new HtmlAdFactory());
        ViewFactoryRegistry.factories.put(AdFormat.NATIVE_ANIMATION.ordinal(), new ImageCycleAdFactory());

        // Runs after all puts, so supportedTypes holds exactly the registered keys.
        for (int i = 0; i < ViewFactoryRegistry.factories.size(); i++) {
            ViewFactoryRegistry.supportedTypes.put(ViewFactoryRegistry.factories.keyAt(i), true);
        }
    }

    /**
     * SparseArray.get returns null for a format with no factory; a null adType throws.
     */
    public static ViewFactory getFactory(AdFormat adType) {
        return ViewFactoryRegistry.factories.get(adType.ordinal());
    }

    /**
     * Returns the shared instance itself, so a caller's changes affect every later caller.
     */
    public static SparseBooleanArray getSupportedTypes() {
        return ViewFactoryRegistry.supportedTypes;
    }
}
