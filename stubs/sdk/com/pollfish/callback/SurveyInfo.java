// Stand-in for the Pollfish SDK's SurveyInfo: details of an offered survey.
package com.pollfish.callback;

public class SurveyInfo {
}
