/*
 * Holds a table that turns each AlertType constant into a fixed case number from 1 to 10, so a
 * switch can branch on alert kinds by number rather than by ordinal. The static initializer fills
 * the table once, indexed by ordinal().
 */
package app.ui;

import com.valledex.speedmeter.data.model.AlertType;

import units.SpeedUnit;

public abstract class AlertTypeSwitchMap {
   /**
    * Indexed by AlertType.ordinal(). A constant not listed below keeps 0, which matches no
    * numbered case. For example, Police maps to 3 wherever its ordinal falls.
    */
   public static final int[] $SwitchMap$com$valledex$speedmeter$data$model$AlertType;

   static {
      // Sized by values().length so every ordinal has a slot.
      int[] alertMap = new int[AlertType.values().length];
      // Each assignment has its own try, so a constant missing at run time throws NoSuchFieldError
      // and leaves only its own slot at 0 while the rest are still filled.
      try {
         alertMap[AlertType.MobileSpeedCamera.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         alertMap[AlertType.FixedSpeedCamera.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {}
      try {
         alertMap[AlertType.Police.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {}
      try {
         alertMap[AlertType.TrafficJam.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {}
      try {
         alertMap[AlertType.DangerOnTheRoad.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {}
      try {
         alertMap[AlertType.Accident.ordinal()] = 6;
      } catch (NoSuchFieldError ignored) {}
      try {
         alertMap[AlertType.Helicopter.ordinal()] = 7;
      } catch (NoSuchFieldError ignored) {}
      try {
         alertMap[AlertType.Drone.ordinal()] = 8;
      } catch (NoSuchFieldError ignored) {}
      try {
         alertMap[AlertType.WildFire.ordinal()] = 9;
      } catch (NoSuchFieldError ignored) {}
      try {
         alertMap[AlertType.LandSlide.ordinal()] = 10;
      } catch (NoSuchFieldError ignored) {}
      // Published only after every slot has been set.
      $SwitchMap$com$valledex$speedmeter$data$model$AlertType = alertMap;
      int[] unitMap = new int[SpeedUnit.values().length];
      try {
         unitMap[0] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         SpeedUnit unit = SpeedUnit.KM;
         unitMap[1] = 2;
      } catch (NoSuchFieldError ignored) {}
   }
}
