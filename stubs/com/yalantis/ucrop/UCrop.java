// Stands in for uCrop (com.yalantis.ucrop), which the registry does not serve: builds the crop request's intent; no crop screen.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent().setPackage(context.getPackageName()).putExtras(extras);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        public void setToolbarTitle(String title) {
            bundle.putString("toolbarTitle", title);
        }

        public void setToolbarColor(int color) {
            bundle.putInt("toolbarColor", color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt("statusBarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt("toolbarWidgetColor", color);
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString("compressionFormat", format.name());
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            bundle.putBoolean("freeStyleCrop", enabled);
        }
    }
}
