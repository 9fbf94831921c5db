/*
 * Passes each seek bar progress value straight to the forecasts object's setView, whether the user
 * or the code moved the bar.
 */
package durian.intechvalue.com

import android.widget.SeekBar

class GetWeatherForecastsSeekBarListener(private val forecasts: MainActivity.GetWeatherForecasts) :SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        forecasts.setView(progress)


    }

    /**
     * Touch start and stop are ignored; only progress changes update the view.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }


}
