/*
 * Generic parcelable store of parameters in a Bundle, with a fluent Builder whose type parameter E
 * lets subclass builders chain their own methods. A container copies the builder's Bundle when it
 * is built and copies it again whenever getParameters hands it out.
 */
package app.share.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public abstract class ShareOpenGraphValueContainer<P extends ShareOpenGraphValueContainer, E extends ShareOpenGraphValueContainer.Builder> implements Parcelable {
    private final Bundle parameters;

    ShareOpenGraphValueContainer(Parcel in) {
        // Passes the Builder's class loader so that parcelable values inside the Bundle can be
        // resolved while reading.
        parameters = in.readBundle(Builder.class.getClassLoader());
    }

    protected ShareOpenGraphValueContainer(Builder<P, E> builder) {
        // Bundle.clone is shallow: the key map is new, but mutable values such as nested Bundles
        // or arrays stay shared with the builder.
        parameters = (Bundle) builder.parameters.clone();
    }

    public Object getValue(String key) {
        return this.parameters.get(key);
    }

    public Bundle getParameters() {
        // Each call returns a new shallow copy, so adding or removing keys on it leaves this
        // container unchanged.
        return (Bundle) this.parameters.clone();
    }

    public String getString(String key) {
        return this.parameters.getString(key);
    }

    public Set<String> getKeys() {
        return this.parameters.keySet();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.parameters);
    }

    public abstract static class Builder<P extends ShareOpenGraphValueContainer, E extends ShareOpenGraphValueContainer.Builder> {
        /**
         * Accumulates values for build; putting an existing key again replaces its value.
         */
        private Bundle parameters = new Bundle();

        @SuppressWarnings("unchecked")
        public E putString(String key, String value) {
            this.parameters.putString(key, value);
            // The unchecked cast assumes E is the concrete builder class, which is what lets calls
            // chain.
            return (E) this;
        }

        @SuppressWarnings("unchecked")
        public E putAll(P og) {
            if (og != null) {
                this.parameters.putAll(og.getParameters());
            }
            return (E) this;
        }
    }
}
