/*
 * Collects analytics event fields into an Android Bundle through a fluent builder; a built event
 * holds only that Bundle, which callers read with getBundle and pass on as event parameters.
 */
package jaltero.lms.eep.utils.helpers;

import android.os.Bundle;

public class AnalyticsEvent {
    private Bundle bundle;

    public Bundle getBundle(){
        return bundle;
    }

    private AnalyticsEvent(Builder builder) {
        // The event shares the builder's Bundle rather than copying it, so setters called on the
        // builder after build still change this event.
        bundle = builder.bundle;
    }

    public static class Builder {

        private Bundle bundle;

        public Builder(){
            bundle = new Bundle();
        }
        public Builder setCategory(String category){
            bundle.putString("event_category", category);
            return this;
        }
        public Builder setLabel(String label){
            bundle.putString("event_label", label);
            return this;
        }

        public Builder setAction(String action){
            bundle.putString("event_action", action);
            return this;
        }
        public Builder setValue(Long value){
            bundle.putLong("event_value", value);
            return this;
        }
        public AnalyticsEvent build(){
            return new AnalyticsEvent(this);
        }
    }
}
