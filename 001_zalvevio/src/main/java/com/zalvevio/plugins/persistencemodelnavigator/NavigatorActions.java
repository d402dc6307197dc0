package com.zalvevio.plugins.persistencemodelnavigator;

class NavigatorActions {
}
