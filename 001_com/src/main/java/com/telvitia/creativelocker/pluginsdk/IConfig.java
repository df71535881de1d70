package com.telvitia.creativelocker.pluginsdk;

/**
 * Config定义,插件可以包含的Config.
 * 
 */
public interface IConfig {

}
