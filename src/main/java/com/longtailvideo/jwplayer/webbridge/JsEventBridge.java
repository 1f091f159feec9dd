/*
 * Registers itself with a WebView as a JavaScript interface and builds the script that subscribes
 * to player events and calls back into onEvent with each event's index and JSON payload. The index
 * is the enum ordinal, so eventNames, eventNameStrings and the script all use the same positions.
 * Incoming calls move to the background handler, are parsed into events by the EventFactory, and
 * go to every dispatcher. The factory receives the player once initialization completes.
 */
package com.longtailvideo.jwplayer.webbridge;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.Event;
import com.longtailvideo.jwplayer.web.events.dispatchers.EventDispatcher2;
import com.longtailvideo.jwplayer.web.events.types.NamedEvent;
import com.longtailvideo.jwplayer.web.events.factories.EventFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsEventBridge<T extends Enum<T> & NamedEvent> implements JWPlayer.PlayerInitializationListener, EventParser {
   /**
    * Names of the time events; "time" itself is never subscribed by buildScript, while "adTime"
    * is.
    */
   private static final List<String> TIME_EVENTS = new ArrayList<String>() {{
      add("time");
      add("adTime");
   }};
   protected final String[] eventNameStrings;
   protected final String injectedName;
   private final T[] eventNames;
   private final EventFactory<T> eventFactory;
   private final EventDispatcher2<T>[] eventDispatchers;
   private Handler handler;

   @SuppressLint({"AddJavascriptInterface"})
   public JsEventBridge(Handler runOnBackground,
                        final Handler runOnUi,
                        final WebView webView,
                        final String injectedName,
                        final Class<T> eventNames,
                        EventFactory<T> eventFactory,
                        EventDispatcher2<T>[] dispatchers) {
      this.handler = runOnBackground;
      this.injectedName = injectedName;
      this.eventNames = eventNames.getEnumConstants();
      this.eventNameStrings = buildEventNames(eventNames);
      this.eventFactory = eventFactory;
      this.eventDispatchers = dispatchers;

      // addJavascriptInterface is posted to the UI thread, and WebView exposes the object to pages
      // loaded after the call.
      runOnUi.post(new Runnable() {
         @Override
         public void run() {
            webView.addJavascriptInterface(JsEventBridge.this, injectedName);
         }
      });
   }

   @JavascriptInterface
   public void onEvent(final int eventNameIndex, final String eventParams) {
      handler.post(new Runnable() {
         @Override
         public void run() {
            T eventName = eventNames[eventNameIndex];
            String rawEventName = eventNameStrings[eventNameIndex];
            boolean isTimeEvent = TIME_EVENTS.contains(rawEventName);

            try {
               JSONObject eventJsonObj = new JSONObject(eventParams);
               Event event = eventFactory.create(eventName, eventJsonObj);
               dispatchEvent(eventName, event);
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      });
   }

   @Override
   public String buildScript() {
      StringBuilder script = new StringBuilder();
      for (int i = 0; i < eventNameStrings.length; i++) {
         String eventName = eventNameStrings[i];
         // Skipping "time" means the player's time event never reaches onEvent.
         if (eventName.equals("time")) {
            continue;
         }
         // The XML document is serialized to a string before the params are stringified
         if (eventName.equals("adLoadedXML")) {
            // The serialization runs in an immediately invoked function; if it throws, xml is
            // replaced by an error text, so the event is still delivered.
            script.append("playerInstance.on('")
                    .append(eventName)
                    .append("', function(params) { ")
                    .append(injectedName)
                    .append(".onEvent(")
                    .append(i)
                    .append(", function(p){ ")
                    .append(" try { ")
                    .append(" p.xml = new XMLSerializer().serializeToString(p.xml.documentElement)")
                    .append("} catch (error) {")
                    .append("p.xml = 'Error serializing XML: ' + error.message;}")
                    .append("; return JSON.stringify(p);")
                    .append("}(params)")
                    .append("); });");
         } else {
            script.append("playerInstance.on('")
                    .append(eventName)
                    .append("', function(params) { ")
                    .append(injectedName)
                    .append(".onEvent(")
                    .append(i)
                    .append(", JSON.stringify(params)); });");
         }
      }
      return script.toString();
   }

   /**
    * Dispatchers run in array order, and each receives the same Event object.
    */
   protected void dispatchEvent(T eventName, Event event) {
      for (EventDispatcher2<T> dispatcher : eventDispatchers) {
         dispatcher.dispatch(eventName, event);
      }
   }

   /**
    * Names are stored by ordinal, so for an enum declaring A then B, index 1 holds B's getName
    * value, matching the index the script sends.
    */
   private static <T extends Enum<T> & NamedEvent> String[] buildEventNames(Class<T> eventNames) {
      T[] eventNameEnums = eventNames.getEnumConstants();
      String[] eventNamesStrArr = new String[eventNameEnums.length];
      for (int i = 0; i < eventNameEnums.length; i++) {
         T eventName = eventNameEnums[i];
         eventNamesStrArr[eventName.ordinal()] = eventName.getName();
      }
      return eventNamesStrArr;
   }

   @Override
   public void onPlayerInitialized(JWPlayer player) {
      eventFactory.initialize(player);
   }
}
