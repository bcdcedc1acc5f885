// Stand-in for Flutter's FlutterActivity (Flutter's embedding isn't served here): a plain Activity
// with the intent builders and the engine hook that the app uses. It shows no Flutter UI.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    /**
     * Empty here; Flutter's FlutterActivity registers the app's generated plugins on the engine in
     * this method.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;

        public NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass);
        }
    }

    /**
     * Flutter's CachedEngineIntentBuilder does not extend NewEngineIntentBuilder.
     */
    public static class CachedEngineIntentBuilder extends NewEngineIntentBuilder {
        private final String cachedEngineId;

        public CachedEngineIntentBuilder(Class<? extends FlutterActivity> activityClass, String cachedEngineId) {
            super(activityClass);
            this.cachedEngineId = cachedEngineId;
        }

        @Override
        public Intent build(Context context) {
            return super.build(context).putExtra("cached_engine_id", cachedEngineId);
        }
    }
}
