package com.lornevex.android.apps.liferingwatch;

public abstract class UiResult {
   /**
    * The private constructor means the nested subclasses below are the only possible results.
    */
   private UiResult() {
   }

   public UiResult(l9.g_2 $constructor_marker) {
      this();
   }

   public static final class Failure extends UiResult {
      /**
       * Each state is a single shared instance, so it can be compared by identity.
       */
      public static final Failure INSTANCE = new Failure();

      private Failure() {
         super((l9.g_2)null);
      }
   }

   public static final class Loading extends UiResult {
      public static final Loading INSTANCE = new Loading();

      private Loading() {
         super((l9.g_2)null);
      }
   }

   public static final class Success extends UiResult {
      public static final Success INSTANCE = new Success();

      private Success() {
         super((l9.g_2)null);
      }
   }
}
