package com.privenex.service.setting;

/**
 * The ad options opened from the home: the media ad sound setting.
 */
public class ActPOSettingADOption extends ActPOSettingMediaAdSetting {
}
