/*
 * Turns one popup JSON entry into a PopupMessage, with its buttons and each button's optional link
 * details.
 */
package ro.telnotor.common.api.endpoints

import net.zenvevik.json.FluidJson

import ro.telnotor.common.models.PopupMessage
import ro.telnotor.common.models.PopupMessageButton
import ro.telnotor.common.models.PopupMessageDetails

/**
 * id and response use the OrNull accessors and may be absent. popup_message_id, title, image,
 * message and buttons use the strict accessors.
 */
fun FluidJson.toPopupMessage(): PopupMessage {
    return PopupMessage(
        id = get("id").longOrNull,
        popupMessageId = get("popup_message_id").long,
        response = get("response").stringOrNull,
        title = get("title").string,
        image = get("image").string,
        message = get("message").string,
        buttons = get("buttons").array.map {
            PopupMessageButton(
                key = it.get("key").string,
                url = it.get("url").string,
                actionText = it.get("action_text").string,
                details = it.get("details").let { details ->
                    if(details.objOrNull != null) {
                        details.toDetails()
                    }else {
                        null
                    }
                }
            )
        }
    )
}

/**
 * guid and slug are optional. url_entity_type and url_entity_id are read with the strict string
 * accessor.
 */
fun FluidJson.toDetails(): PopupMessageDetails {
    return PopupMessageDetails(
        urlEntityType = get("url_entity_type").string,
        urlEntityId = get("url_entity_id").string,
        guid = get("guid").stringOrNull,
        slug = get("slug").stringOrNull
    )
}
