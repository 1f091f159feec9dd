/*
 * A bridge for a single player plugin instead of the player itself. Its script waits for the
 * player's ready event, or "relatedReady" when the plugin is named "related". It then stores the
 * plugin in a page variable named pluginName + "Plugin" and subscribes to every event on that
 * object. Events still come back by index through the inherited onEvent.
 */
package com.longtailvideo.jwplayer.webbridge;

import android.os.Handler;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.web.events.types.NamedEvent;
import com.longtailvideo.jwplayer.web.events.factories.EventFactory;
import com.longtailvideo.jwplayer.web.events.factories.PluginEventFactory;
import com.longtailvideo.jwplayer.web.events.dispatchers.PluginEventDispatcher;

public final class PluginJsBridge<T extends Enum<T> & NamedEvent> extends JsEventBridge<T> {
   private static final String RELATED_PLUGIN_NAME = "related";
   private final String pluginName;

   public PluginJsBridge(
           Handler handler,
           Handler handler2,
           WebView webView,
           String injectedName,
           Class eventNames,
           PluginEventFactory eventFactory,
           PluginEventDispatcher[] dispatchers,
           String pluginName) {
      // The double cast adapts the plugin factory to the generic factory type the parent needs;
      // the compiler cannot check this cast.
      super(handler, handler2, webView, injectedName, eventNames, (EventFactory<T>) (EventFactory) eventFactory,
              dispatchers);
      this.pluginName = pluginName;
   }

   @Override
   public final String buildScript() {
      final String instanceName = pluginName + "Plugin";
      StringBuilder script = new StringBuilder("playerInstance.on(");
      // For "related" the script begins: playerInstance.on('relatedReady', function(params) {
      // relatedPlugin = playerInstance.getPlugin('related'); if(relatedPlugin) { … so nothing is
      // subscribed when the plugin is absent.
      script.append(pluginName.equals(RELATED_PLUGIN_NAME) ? "'relatedReady'" : "'ready'")
              .append(", function(params) { ")
              .append(instanceName)
              .append(" = playerInstance.getPlugin('")
              .append(pluginName)
              .append("'); if(")
              .append(instanceName)
              .append(") { ");
      // Unlike the parent, no event name is skipped and no XML serialization is added.
      for (int i = 0; i < eventNameStrings.length; i++) {
         String eventName = eventNameStrings[i];
         script.append(instanceName)
                 .append(".on('")
                 .append(eventName)
                 .append("', function(params) { ")
                 .append(injectedName)
                 .append(".onEvent(")
                 .append(i)
                 .append(", JSON.stringify(params)); });");
      }
      script.append("} ").append("});");

      return script.toString();
   }
}
