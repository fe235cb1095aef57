/*
 * A final class with no fields, methods or constructors of its own.
 */
package com.dortevo.livewallpaperprague;

public final class EmptyHolder {
}
