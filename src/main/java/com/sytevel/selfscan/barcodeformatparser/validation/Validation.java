package com.sytevel.selfscan.barcodeformatparser.validation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sytevel.selfscan.PublicApi;

/**
 * Base of the field checks in barcode format syntax, where T is the type of the fixed value. A
 * subclass that returns true from offersFixedValue must also override getFixedValue.
 */
@PublicApi
public abstract class Validation<T> {
	public abstract boolean matches(@NonNull String value);

	public abstract String getCompiled();

	/**
	 * Checks if a validation offers a single fixed value through {@link #getFixedValue()}.
	 * @return True if the validation offers a fixed value, false if not.
	 */
	public boolean offersFixedValue() {
		return false;
	}

	/**
	 * Gets an {@link Object} that represents a singular value to always use for this value.
	 * @return A value to always use for this field.
	 */
	@Nullable
	public T getFixedValue() {
		// Both branches throw, so callers have to check offersFixedValue first. The
		// RuntimeException flags a subclass that claims a fixed value without overriding this
		// method.
		if (offersFixedValue()) {
			throw new RuntimeException("Not implemented: This validation offers a fixed value but the " +
					"getFixedValue method hasn't been overridden!");
		} else {
			throw new IllegalStateException("This Validation does not offer a fixed value!");
		}
	}
}
