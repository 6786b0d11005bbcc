/*
 * Shows a compass that turns a square dial and names one of eight directions from the device
 * heading. The orientation sensor listener is registered in onResume and removed in onPause, and
 * each reading updates the dial angle, the direction text and the stored azimuth. A second
 * listener, on the game rotation vector sensor, is registered in onCreate and removed in
 * onDestroy. It turns each reading into degrees of azimuth, pitch and roll for a phone held
 * upright.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import com.gyf.immersionbar.ImmersionBar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.BarHide;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mytoolmanager.widget.CompassView;

/**
 * 指南针
 */
public class CompassActivity extends AppCompatActivity {

    private CompassView compassView;
    private SensorManager compassSensorManager;
    private TextView directionView;
    /**
     * Holds the last direction label; it stays "UNKNOWN" until the first sensor event arrives.
     */
    private String direction = "UNKNOWN";
    private float azimuth = 0;
    /**
     * Ordered clockwise from north in 45-degree steps, so index i covers headings within 22.5
     * degrees either side of i * 45.
     */
    private final String[] directionNames = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private Vibrator vibrator;
    private SensorManager sensorManager;
    private SensorEventListener rotationListener;

    private final boolean enabled = true;

    private final SensorEventListener orientationListener = new SensorEventListener() {

        /**
         * 根据方位角 values[0] 更新指南针角度和方向文字
         *
         * @param event 传感器事件
         */
        public void onSensorChanged(SensorEvent event) {
            // values[0] of the orientation sensor is the heading in degrees, and it goes to the
            // dial unchanged.
            float azimuth = event.values[0];
            compassView.setDirectionAngle(azimuth);
            // 每个方向占 45 度，偏移 22.5 度使方向以其中心为界
            direction = directionNames[(int) (azimuth + 22.5F) % 360 / 45];
            // Worked example: azimuth 350 gives (int) 372.5 = 372, then 372 % 360 = 12 and 12 / 45
            // = 0, so 北. Azimuth 100 gives 122 / 45 = 2, so 东. The cast applies before % and /, so
            // both steps use integer arithmetic.
            directionView.setText(direction);
            //记录方位角
            CompassActivity.this.azimuth = azimuth;
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)//隐藏状态栏和导航栏
                .init();

        //初始化控件
        compassView = findViewById(R.id.compass);
        directionView = findViewById(R.id.direction);

        // Width and height both take the screen width in pixels, so the dial is a square as wide
        // as the display.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().widthPixels);
        compassView.setLayoutParams(layoutParams);

        // 获取Sensor管理器。
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        rotationListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float[] Rmatrix = new float[16];
                SensorManager.getRotationMatrixFromVector(Rmatrix, event.values);//旋转矢量转为旋转矩阵
                float[] values = new float[16];
                SensorManager.remapCoordinateSystem(Rmatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, values);//AXIS_Z手机直立
                float[] oriention = new float[3];
                // getOrientation fills azimuth, pitch and roll in radians, and the loop below
                // converts each one to degrees.
                SensorManager.getOrientation(values, oriention);
                for (int i = 0; i < oriention.length; i++) {
                    oriention[i] = (float) Math.toDegrees(oriention[i]);
                }
                float azimuth = oriention[0];//方向角
                float pitch = oriention[1];
                float roll = oriention[2];
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        // This listener is registered once here and removed only in onDestroy, so it keeps getting
        // events while the activity is paused.
        sensorManager.registerListener(rotationListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // compassSensorManager is assigned in registerCompassListener, which runs from onResume
        // before any onPause.
        compassSensorManager.unregisterListener(orientationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume pairs with the unregister in onPause, so the compass
        // listener is active only while the activity is in the foreground.
        registerCompassListener();
    }

    @Override
    public void onDestroy() {
        // Removes the rotation listener that onCreate registered, before the activity goes away.
        sensorManager.unregisterListener(rotationListener);
        super.onDestroy();
    }

    /**
     * 注册方位角传感器监听
     */
    private void registerCompassListener() {
        compassSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (compassSensorManager != null) {
            // The manager is fetched again on each resume; if getSystemService returns null, no
            // listener is registered.
            Sensor defaultSensor = compassSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            compassSensorManager.registerListener(orientationListener, defaultSensor,
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

}
