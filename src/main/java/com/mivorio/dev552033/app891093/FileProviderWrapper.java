package com.mivorio.dev552033.app891093;

import android.support.v4.content.FileProvider;

/**
 * Subclass of the support FileProvider that adds no behavior of its own.
 */
public class FileProviderWrapper extends FileProvider {
}
