package com.torrelia.tourist.util;

import android.content.Context;

import com.torrelia.tourist.R;

public final class OrderStates {
   private static String[] orderStates;
   private static OrderStates instance;

   private OrderStates(Context paramContext) {
      orderStates = paramContext.getResources().getStringArray(R.array.order_state);
   }

   public static OrderStates getInstance(Context paramContext) {
      if(instance == null) {
         instance = new OrderStates(paramContext);
      }

      return instance;
   }

   public static String getOrderStateField(int paramInt1, int paramInt2) {
      return orderStates[paramInt1].split(",")[paramInt2];
   }

   public static String[] findOrderState(String paramString) {
      String[] states;
      int count = (states = orderStates).length;

      for(int index = 0; index < count; ++index) {
         String state = states[index];
         String[] orderState = state.split(",");
         if(orderState[0].equals(paramString)) {
            return orderState;
         }
      }

      return null;
   }
}
