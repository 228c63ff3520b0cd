/*
 * Three UI states, Failure, Loading and Success, each a stateless singleton reached through
 * INSTANCE, so callers tell them apart with == or instanceof. Subclasses reach the private
 * constructor through the marker constructor, and each state passes null to it because the marker
 * is never read.
 */
package com.lornevex.android.apps.liferingwatch;

public abstract class UiResult {
   private UiResult() {
   }

   public UiResult(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
      this();
   }

   public static final class Failure extends UiResult {
      public static final Failure INSTANCE = new Failure();

      private Failure() {
         super((kotlin.jvm.internal.DefaultConstructorMarker)null);
      }
   }

   public static final class Loading extends UiResult {
      public static final Loading INSTANCE = new Loading();

      private Loading() {
         super((kotlin.jvm.internal.DefaultConstructorMarker)null);
      }
   }

   public static final class Success extends UiResult {
      public static final Success INSTANCE = new Success();

      private Success() {
         super((kotlin.jvm.internal.DefaultConstructorMarker)null);
      }
   }
}
