package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.renbevia.servicesimpl.helpers.glide.RenbeviaGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * Registers the app's RenbeviaGlideModule with Glide. This is the class Glide's annotation
 * processor writes for an @GlideModule; the build here runs no annotation processor, so it is
 * written out. Glide finds it by this name.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final RenbeviaGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new RenbeviaGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }
}
