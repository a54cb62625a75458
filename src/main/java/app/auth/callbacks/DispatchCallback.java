/*
 * Routes one Function1 callback to three behaviours chosen by typeId. 0 completes sign-in on a
 * login activity, 1 forwards a loaded feed profile to a chat view holder's listener, and any other
 * value sets a feed activity's toolbar title. The handler object must match the type each branch
 * casts it to, or invoke throws ClassCastException.
 */
package app.auth.callbacks;

import com.miraren.CTDrawerActivity;
import com.miraren.VVPollApp;
import com.miraren.auth.ui.LoginStepperActivity;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

import app.chat.ui.ChatsViewHolder;
import app.chat.view.FeedCallbackAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.data.Resource;
import app.data.Status;

public final class DispatchCallback implements Function1 {
   /**
    * Selects the branch in invoke, and so also fixes what type handler must be.
    */
   public final int typeId;
   public final Object handler;

   public DispatchCallback(Object handler, int typeId) {
      this.typeId = typeId;
      this.handler = handler;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.typeId) {
         case 0:
            // This branch ignores value and returns whatever onSignInComplete returns.
            return LoginStepperActivity.onSignInComplete((LoginStepperActivity)this.handler);
         case 1:
            Resource resource = (Resource)value;
            ChatsViewHolder holder = (ChatsViewHolder)this.handler;
            Status status = resource.status;
            Object data = resource.data;
            // Only a successful resource whose data is a BasicFeedProfile reaches the listener;
            // any other status or data type is dropped.
            if (status == Status.SUCCESS && data instanceof GetJSONResponseHelper.BasicFeedProfile) {
               ArrayList tempList = new ArrayList();
               tempList.add(data);
               tempList.add(18);
               FeedCallbackAdapter callback = holder.listener;
               String message = resource.message;
               // The resource message is parsed as the int first argument of onListLoaded. For
               // example, "3" gives 3, while non-numeric or null text throws
               // NumberFormatException.
               callback.onListLoaded(Integer.parseInt(message), tempList);
            }

            return Unit.INSTANCE;
         default:
            CTDrawerActivity activity = (MessageFeedActivity)this.handler;
            Boolean show = (Boolean)value;
            // A null value would throw on unboxing, and only true changes the title. If the
            // language is "ENG" in any case, the community name is used; any other language gets
            // the native name.
            if (show) {
               activity.setToolbarTitle(CTLangManager.getInstance().getLanguage().equalsIgnoreCase("ENG") ? VVPollApp.getCommName() : VVPollApp.getCommNativeName());
            }

            return Unit.INSTANCE;
      }
   }
}
