/*
 * Loads the order_state string array once and looks entries up in it. Each entry is a list of
 * comma-separated fields with the code first.
 */
package com.torrelia.tourist.util;

import android.content.Context;

import com.torrelia.tourist.R;

public final class OrderStates {
   /**
    * Static and filled only by the private constructor, so getInstance must have run before either
    * lookup; until then the array is null.
    */
   private static String[] orderStates;
   private static OrderStates instance;

   private OrderStates(Context context) {
      orderStates = context.getResources().getStringArray(R.array.order_state);
   }

   public static OrderStates getInstance(Context context) {
      if(instance == null) {
         instance = new OrderStates(context);
      }

      return instance;
   }

   public static String getOrderStateField(int stateIndex, int fieldIndex) {
      // For an entry "7,x,y", fieldIndex 1 gives "x". An index past the last field throws.
      return orderStates[stateIndex].split(",")[fieldIndex];
   }

   /**
    * Returns all fields of the first entry whose first field equals code, or null when none does.
    */
   public static String[] findOrderState(String code) {
      String[] states;
      int count = (states = orderStates).length;

      for(int index = 0; index < count; ++index) {
         String state = states[index];
         String[] orderState = state.split(",");
         if(orderState[0].equals(code)) {
            return orderState;
         }
      }

      return null;
   }
}
